/*
 * Request with op "thridPartyLogin" that does not extend BaseAuthRequest. It keeps the account
 * kind as a UserType enum value rather than converting it to a string.
 */
package com.evranor.icebreaker.remote.request.user;

public class ThridPartyLoginRequest {

    private final String op = "thridPartyLogin";
    private UserType type;
    private String uid;

    public ThridPartyLoginRequest(UserType userType, String uid) {
        this.type = userType;
        this.uid = uid;
    }

    public enum UserType {
        mobile,wechat,weibo,qq
    }
}
