/*
 * Authenticated request carrying the fixed "myTimeLimit" op and an open flag string, stored
 * unchanged.
 */
package com.evranor.icebreaker.remote.request.setting;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class LimitTimeRequest extends BaseAuthRequest {

    private final String op = "myTimeLimit";
    private String open;

    public LimitTimeRequest(String open) {
        this.open = open;
    }
}
