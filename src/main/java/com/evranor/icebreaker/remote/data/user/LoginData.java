/*
 * A login result that combines the user profile, the session data and an integer register value.
 */
package com.evranor.icebreaker.remote.data.user;

import com.evranor.icebreaker.remote.data.assist.SessionData;

public class LoginData {
    public UserProfileData profile;
    public SessionData session;
    public int register;
}
