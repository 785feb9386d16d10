/*
 * BaseAuthRequest subclass with an empty no-argument constructor; its only own field is the fixed
 * op "unRegisterDevice".
 */
package com.evranor.icebreaker.remote.request.device;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class UnRegisterDeviceRequest extends BaseAuthRequest {

    public UnRegisterDeviceRequest() {
    }

    private final String op = "unRegisterDevice";
}
