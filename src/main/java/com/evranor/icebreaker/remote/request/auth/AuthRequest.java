/*
 * Parameterless request holding just the fixed operation name auth.
 */
package com.evranor.icebreaker.remote.request.auth;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class AuthRequest extends BaseAuthRequest{
    private final String op = "auth";
    public AuthRequest() {}
}
