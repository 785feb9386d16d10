/*
 * Wraps a cid string in a NextStepRequest and hands it to BaseAction; both overridden hooks have
 * empty bodies.
 */
package com.evranor.icebreaker.remote.action.game;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.game.NextStepRequest;

public class NextStepAction extends BaseAction<NextStepRequest> {

	public NextStepAction(String cid) {
		super(new NextStepRequest(cid));
	}

	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

}
