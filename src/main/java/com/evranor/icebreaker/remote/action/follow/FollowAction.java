/*
 * Builds a FollowRequest from a FollowRequest.FollowType value and the Integer uid to act on, and
 * passes it to BaseAction; both hooks have empty bodies.
 */
package com.evranor.icebreaker.remote.action.follow;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.follow.FollowRequest;

/**
 * 
 * 关注取消关注
*/ 

public class FollowAction extends BaseAction<FollowRequest> {
	public FollowAction(FollowRequest.FollowType type, Integer toFollowUid) {
		super(new FollowRequest(type, toFollowUid));
	}

	@Override
	public void onSelfResponse() {
		
	}



	@Override
	public void onSelfFailure(Throwable failure) {
		
	}

}
