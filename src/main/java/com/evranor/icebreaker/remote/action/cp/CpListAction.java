/*
 * Builds a CpListRequest from an Integer toUid plus int start and count, and passes it to
 * BaseAction; both hooks have empty bodies.
 */
package com.evranor.icebreaker.remote.action.cp;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.cp.CpListRequest;

public class CpListAction extends BaseAction<CpListRequest> {
	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	public CpListAction(Integer toUid, int start, int count) {
		super(new CpListRequest(toUid, start, count));
	}
}
