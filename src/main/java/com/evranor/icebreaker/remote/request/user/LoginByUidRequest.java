/*
 * Authenticated request with op "loginByUid" carrying the uid as a string, stored unchanged.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class LoginByUidRequest extends BaseAuthRequest {

    private final String op = "loginByUid";

    private String uid;

    public LoginByUidRequest(String uid) {
        this.uid = uid;
    }
}
