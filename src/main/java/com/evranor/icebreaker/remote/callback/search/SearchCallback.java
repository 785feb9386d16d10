/*
 * Response wrapper holding the single matched user in friend.
 */
package com.evranor.icebreaker.remote.callback.search;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

/**
 * 速配搜索的返回：搜到的人
 */
public class SearchCallback {
    public UserProfileData friend;
}
