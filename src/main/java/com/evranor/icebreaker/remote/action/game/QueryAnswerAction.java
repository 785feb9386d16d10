/*
 * Wraps a Long id in a QueryAnswerRequest and passes it to BaseAction; on response onSelfResponse
 * asks getData for the payload typed as ContentData.
 */
package com.evranor.icebreaker.remote.action.game;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.content.ContentData;
import com.evranor.icebreaker.remote.request.game.QueryAnswerRequest;

public class QueryAnswerAction extends BaseAction<QueryAnswerRequest> {

	public QueryAnswerAction(Long id) {
		super(new QueryAnswerRequest(id));
	}

	@Override
	public void onSelfResponse() {
		ContentData ac = getData(ContentData.class);

	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

}
