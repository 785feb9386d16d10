/*
 * Parameterless authenticated request holding only the fixed "logout" op.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class LogoutRequest extends BaseAuthRequest {

    private final String op = "logout";

}
