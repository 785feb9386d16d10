/*
 * Wraps a single Long id in a LikeRequest and hands it to BaseAction; both overridden hooks have
 * empty bodies.
 */
package com.evranor.icebreaker.remote.action.follow;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.follow.LikeRequest;

/**
 * 喜欢
 */
public class LikeAction extends BaseAction<LikeRequest> {

	public LikeAction(Long id) {
		super(new LikeRequest(id));
	}

	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

}
