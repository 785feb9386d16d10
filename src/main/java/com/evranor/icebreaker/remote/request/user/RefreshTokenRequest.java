/*
 * Authenticated request with op "refreshToken" carrying the refresh token string supplied by the
 * caller, stored unchanged.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class RefreshTokenRequest extends BaseAuthRequest {

    private final String op = "refreshToken";
    private String refreshToken;

    public RefreshTokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
