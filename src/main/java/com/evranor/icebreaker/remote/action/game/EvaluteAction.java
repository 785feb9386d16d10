/*
 * Builds an EvaluteRequest from a Long gameId and an evalute string and hands it to BaseAction;
 * both overridden hooks have empty bodies.
 */
package com.evranor.icebreaker.remote.action.game;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.game.EvaluteRequest;

public class EvaluteAction extends BaseAction<EvaluteRequest> {

	public EvaluteAction(Long gameId, String evalute) {
		super(new EvaluteRequest(gameId, evalute));
	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	@Override
	public void onSelfResponse() {

	}

}
