/*
 * Offers four ways to build a CreateRequest for a member: with no origin, with a diamond count,
 * with an origin string, or with a conversation category.
 */
package com.evranor.icebreaker.remote.action.im;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.im.CreateRequest;

public class CreateAction extends BaseAction<CreateRequest> {
	public CreateAction(Long member) {
		// The cast selects the CreateRequest constructor that takes a String origin, so this
		// behaves like CreateAction(member, null).
		super(new CreateRequest(member, (String) null));
	}

	public CreateAction(Long member, int diamond) {
		super(new CreateRequest(member, diamond));
	}

	public CreateAction(Long member, String origin) {
		super(new CreateRequest(member, origin));
	}

	public CreateAction(Long me, CreateRequest.ConversationCategory ct) {
		super(new CreateRequest( me, ct));
	}

	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable t) {

	}
}
