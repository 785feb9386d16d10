/*
 * Builds a DetailRequest from a target user id, a type, a start offset and a count, and hands it
 * to BaseAction; neither callback adds handling.
 */
package com.evranor.icebreaker.remote.action.gift;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.gift.DetailRequest;

public class DetailAction extends BaseAction<DetailRequest> {
	public DetailAction(Integer toUid, String type, Integer start, Integer cnt) {
		super(new DetailRequest(toUid, type, start, cnt));
	}

	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable t) {

	}
}
