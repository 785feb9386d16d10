/*
 * Parameterless authenticated request holding only the fixed "signIn" op.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class SignInRequest extends BaseAuthRequest {

    private final String op = "signIn";
}
