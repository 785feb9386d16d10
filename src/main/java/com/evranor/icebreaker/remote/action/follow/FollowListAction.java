/*
 * Builds a FollowListRequest from int start and count and passes it to BaseAction; the response
 * and failure hooks are overridden with empty bodies.
 */
package com.evranor.icebreaker.remote.action.follow;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.follow.FollowListRequest;

/**
 * 
 * 关注列表
*/ 

public class FollowListAction extends BaseAction<FollowListRequest> {
	public FollowListAction(int start, int count) {
		super(new FollowListRequest(start, count));
	}

	@Override
	public void onSelfResponse() {
		
	}



	@Override
	public void onSelfFailure(Throwable failure) {
		
	}
}
