/*
 * Sends the given device token to the server inside a RegisterDeviceRequest; both callbacks are
 * empty, so the result changes no local state.
 */
package com.evranor.icebreaker.remote.action;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.RegisterDeviceRequest;

public class RegisterDeviceAction extends BaseAction<RegisterDeviceRequest> {

    public RegisterDeviceAction(String deviceToken) {
        super(new RegisterDeviceRequest(deviceToken));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

}
