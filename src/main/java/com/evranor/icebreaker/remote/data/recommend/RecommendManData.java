/*
 * Holds the list of user profiles in a recommendation result.
 */
package com.evranor.icebreaker.remote.data.recommend;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

import java.util.List;

public class RecommendManData {
    public List<UserProfileData> list;
}
