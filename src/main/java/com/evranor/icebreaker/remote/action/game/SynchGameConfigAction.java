/*
 * Hands an argument-free SynchGameConfigRequest to BaseAction; the failure and response hooks are
 * overridden with empty bodies.
 */
package com.evranor.icebreaker.remote.action.game;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.game.SynchGameConfigRequest;

public class SynchGameConfigAction extends BaseAction<SynchGameConfigRequest> {
	public SynchGameConfigAction() {
		super(new SynchGameConfigRequest());
	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	@Override
	public void onSelfResponse() {

	}

}
