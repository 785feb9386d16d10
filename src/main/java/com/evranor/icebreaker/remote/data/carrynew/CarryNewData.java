/*
 * Wraps one UserProfileData reference, null until assigned; no logic.
 */
package com.evranor.icebreaker.remote.data.carrynew;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

/**
 * 带新：推荐的新用户
 */
public class CarryNewData {
    public UserProfileData profile;
}
