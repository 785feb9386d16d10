/*
 * Sends a MyGiftRequest that takes no arguments through BaseAction, with no extra work on response
 * or failure.
 */
package com.evranor.icebreaker.remote.action.gift;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.gift.MyGiftRequest;

public class MyGiftAction extends BaseAction<MyGiftRequest> {
	public MyGiftAction() {
		super(new MyGiftRequest());
	}

	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable t) {

	}
}
