/*
 * Builds a FollowHeartRequest from a declaration id and a type string and passes it to BaseAction;
 * both hooks are empty, and member order has no effect.
 */
package com.evranor.icebreaker.remote.action.heart;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.heart.FollowHeartRequest;

public class FollowHeartAction extends BaseAction<FollowHeartRequest> {

	@Override
	public void onSelfResponse() {

	}
	@Override
	public void onSelfFailure(Throwable t) {

	}
	public FollowHeartAction(Long declarationId,String type) {
		super(new FollowHeartRequest(declarationId,type));
	}
}
