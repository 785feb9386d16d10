/*
 * Issues a RegisterDeviceRequest that takes no arguments, so any values it carries come from the
 * request class itself; both BaseAction hooks have empty bodies.
 */
package com.evranor.icebreaker.remote.action.device;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.device.RegisterDeviceRequest;

public class RegisterDeviceAction extends BaseAction<RegisterDeviceRequest> {

	public RegisterDeviceAction() {
		super(new RegisterDeviceRequest());
	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	@Override
	public void onSelfResponse() {

	}

}
