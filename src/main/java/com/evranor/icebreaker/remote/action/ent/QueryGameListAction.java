/*
 * Builds a GameListRequest from int start and count and passes it to BaseAction; the action and
 * request names differ, and both hooks have empty bodies.
 */
package com.evranor.icebreaker.remote.action.ent;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.ent.GameListRequest;

/**
 * 
 * 查询游戏列表
*/ 

public class QueryGameListAction extends BaseAction<GameListRequest> {
	public QueryGameListAction( int start, int count) {
		super(new GameListRequest(start, count));
	}

	@Override
	public void onSelfResponse() {
		
	}



	@Override
	public void onSelfFailure(Throwable failure) {
		
	}
}
