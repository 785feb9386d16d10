/*
 * Wraps a QueryAllRequest carrying int start and count and hands it to BaseAction, whose response
 * payload is then read as a list.
 */
package com.evranor.icebreaker.remote.action.challenge;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.challenge.QueryAllRequest;

import java.util.List;

/**
 * 
 * 查询所有挑战
*/ 

public class QueryAllAction extends BaseAction<QueryAllRequest> {
	public QueryAllAction(int start, int count) {
		super(new QueryAllRequest(start, count));
	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	@Override
	public void onSelfResponse() {
		// The raw List class carries no element type, so the result can only be held as List<?>
		// with untyped elements.
		List<?> bData = getData(List.class);

	}

}
