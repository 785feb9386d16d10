/*
 * One time-limited entry pairing a user profile with a type, a description, a status and the
 * remaining time.
 */
package com.evranor.icebreaker.remote.data.recommend;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

public class TimeLimitItemData {
    public String type;
    public String userDesc;
    public String status;
    public long timeLeft;

    public UserProfileData profile;
}
