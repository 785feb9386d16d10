/*
 * Builds a BuyUserInfoRequest from an Integer toUid and gives it to BaseAction; onSelfFailure and
 * onSelfResponse are overridden with empty bodies.
 */
package com.evranor.icebreaker.remote.action.coin;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.coin.BuyUserInfoRequest;

public class BuyUserInfoAtion extends BaseAction<BuyUserInfoRequest> {
	public BuyUserInfoAtion(Integer toUid) {
		super(new BuyUserInfoRequest(toUid));
	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	@Override
	public void onSelfResponse() {

	}

}
