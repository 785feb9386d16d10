/*
 * Wraps a BuyConversationTimeRequest made from a single cid string and hands it to BaseAction;
 * both overridden hooks, onSelfResponse and onSelfFailure, have empty bodies.
 */
package com.evranor.icebreaker.remote.action.coin;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.coin.BuyConversationTimeRequest;

public class BuyConversationTimeAction extends BaseAction<BuyConversationTimeRequest> {

	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	public BuyConversationTimeAction(String cid) {
		super(new BuyConversationTimeRequest(cid));
	}

}
