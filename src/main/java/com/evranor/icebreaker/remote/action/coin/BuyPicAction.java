/*
 * Passes a Long picId into a BuyPicRequest and hands that request to BaseAction; both overridden
 * hooks have empty bodies.
 */
package com.evranor.icebreaker.remote.action.coin;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.coin.BuyPicRequest;

public class BuyPicAction extends BaseAction<BuyPicRequest> {

	public BuyPicAction(Long picId) {
		super(new BuyPicRequest(picId));
	}

	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}
}
