/*
 * Builds a GiveGiftRequest from a source string, a recipient user id, a gift id and a count, and
 * passes it to BaseAction; both callbacks stay empty.
 */
package com.evranor.icebreaker.remote.action.gift;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.gift.GiveGiftRequest;

public class GiveGiftAction extends BaseAction<GiveGiftRequest> {
	public GiveGiftAction(String source, Integer toUid, Long giftId, Integer cnt) {
		super(new GiveGiftRequest(source, toUid, giftId, cnt));
	}

	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable t) {

	}
}
