/*
 * Wraps a QueryMyRequest carrying int start and count and hands it to BaseAction, whose response
 * payload is then read as a list.
 */
package com.evranor.icebreaker.remote.action.challenge;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.challenge.QueryMyRequest;

import java.util.List;

/**
 * 
 * 我的挑战
*/ 

public class QueryMyAction extends BaseAction<QueryMyRequest> {
	public QueryMyAction(int start, int count) {
		super(new QueryMyRequest(start, count));
	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	@Override
	public void onSelfResponse() {
		// Passing List.class gives no element type, so the elements stay untyped in List<?>.
		List<?> aData = getData(List.class);

	}

}
