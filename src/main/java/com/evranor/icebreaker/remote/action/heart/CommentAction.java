/*
 * Builds a CommentRequest from an id and the comment text and hands it to BaseAction; the response
 * and failure hooks do nothing.
 */
package com.evranor.icebreaker.remote.action.heart;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.heart.CommentRequest;

public class CommentAction extends BaseAction<CommentRequest> {
	public CommentAction(Long id, String content) {
		super(new CommentRequest(id, content));
	}

	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable t) {

	}
}
