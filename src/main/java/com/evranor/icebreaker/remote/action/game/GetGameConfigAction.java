/*
 * Hands an argument-free GetGameConfigRequest to BaseAction; the response and failure hooks are
 * overridden with empty bodies.
 */
package com.evranor.icebreaker.remote.action.game;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.game.GetGameConfigRequest;

public class GetGameConfigAction extends BaseAction<GetGameConfigRequest> {

	public GetGameConfigAction() {
		super(new GetGameConfigRequest());
	}

	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}
}
