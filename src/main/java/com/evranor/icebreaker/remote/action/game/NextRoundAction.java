/*
 * Wraps a Long gameId in a NextRoundRequest and passes it to BaseAction; both overridden hooks
 * have empty bodies.
 */
package com.evranor.icebreaker.remote.action.game;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.game.NextRoundRequest;

public class NextRoundAction extends BaseAction<NextRoundRequest> {

	public NextRoundAction(Long gameId) {
		super(new NextRoundRequest(gameId));
	}

	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}
}
