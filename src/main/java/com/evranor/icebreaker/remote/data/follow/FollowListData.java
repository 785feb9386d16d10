/*
 * Wraps a list of UserProfileData entries; null until assigned.
 */
package com.evranor.icebreaker.remote.data.follow;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

import java.util.List;

public class FollowListData {
    public List<UserProfileData> followList;
}
