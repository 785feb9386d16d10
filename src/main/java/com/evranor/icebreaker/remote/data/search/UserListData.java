/*
 * Holds a plain list of user profiles for search results.
 */
package com.evranor.icebreaker.remote.data.search;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

import java.util.List;

public class UserListData {
    public List<UserProfileData> list;
}
