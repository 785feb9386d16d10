/*
 * Hands an argument-free AutoLoginRequest to BaseAction; the response and failure hooks are
 * overridden with empty bodies.
 */
package com.evranor.icebreaker.remote.action.duiba;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.duiba.AutoLoginRequest;

public class AutoLoginAction extends BaseAction<AutoLoginRequest> {

	public AutoLoginAction() {
		super(new AutoLoginRequest());
	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	@Override
	public void onSelfResponse() {

	}

}
