/*
 * Wraps a Long id in a ReadAlertRequest and passes it to BaseAction; both overridden hooks have
 * empty bodies.
 */
package com.evranor.icebreaker.remote.action.game;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.game.ReadAlertRequest;

public class ReadAlertAction extends BaseAction<ReadAlertRequest> {

	public ReadAlertAction(Long id) {
		super(new ReadAlertRequest(id));
	}

	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

}
