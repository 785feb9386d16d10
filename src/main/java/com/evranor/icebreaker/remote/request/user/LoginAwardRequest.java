/*
 * Parameterless authenticated request whose only own field is the "loginAward" op.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class LoginAwardRequest extends BaseAuthRequest {

    private final String op = "loginAward";
}
