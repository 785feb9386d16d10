/*
 * Builds a HideRequest from a cid, optionally with a type string, and passes it to BaseAction;
 * both callbacks do nothing on response or failure.
 */
package com.evranor.icebreaker.remote.action.im;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.im.HideRequest;

public class HideAction extends BaseAction<HideRequest> {
	public HideAction(String cid) {
		super(new HideRequest(cid));
	}
	public HideAction(String cid, String type){
		super(new HideRequest(cid, type));
	}
	@Override
	public void onSelfFailure(Throwable t) {

	}

	@Override
	public void onSelfResponse() {

	}
}
