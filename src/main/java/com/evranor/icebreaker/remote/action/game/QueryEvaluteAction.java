/*
 * Wraps a Long gameId in a QueryEvaluteRequest and hands it to BaseAction; the response and
 * failure hooks have empty bodies.
 */
package com.evranor.icebreaker.remote.action.game;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.game.QueryEvaluteRequest;

public class QueryEvaluteAction extends BaseAction<QueryEvaluteRequest> {

	public QueryEvaluteAction(Long gameId) {
		super(new QueryEvaluteRequest(gameId));
	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	@Override
	public void onSelfResponse() {

	}

}
