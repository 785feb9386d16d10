/*
 * Request on BaseAuthRequest that pairs the fixed operation registerDevice with a push token taken
 * at construction.
 */
package com.evranor.icebreaker.remote.request;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class RegisterDeviceRequest extends BaseAuthRequest{
    private final String op = "registerDevice";
    private String pushToken;
    public RegisterDeviceRequest(String pushToken) {
        this.pushToken = pushToken;
    }
}
