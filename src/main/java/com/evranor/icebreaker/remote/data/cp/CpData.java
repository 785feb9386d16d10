/*
 * Pairs the other user's profile with ourIntimacy and an intimacyTag string.
 */
package com.evranor.icebreaker.remote.data.cp;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

/**
 * CP：对方资料与我们的亲密度
 */
public class CpData {
    public UserProfileData profile;
    public int ourIntimacy;
    public String intimacyTag;
}
