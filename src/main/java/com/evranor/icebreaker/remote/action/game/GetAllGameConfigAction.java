/*
 * Sends a GetAllGameConfigRequest for one category string through BaseAction; onSelfResponse asks
 * getData for the payload typed as AllGameData, and onSelfFailure has an empty body.
 */
package com.evranor.icebreaker.remote.action.game;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.game.AllGameData;
import com.evranor.icebreaker.remote.request.game.GetAllGameConfigRequest;

public class GetAllGameConfigAction extends BaseAction<GetAllGameConfigRequest> {

	@Override
	public void onSelfResponse() {
		AllGameData acData = getData(AllGameData.class);
	}

	@Override
	public void onSelfFailure(Throwable failure) {
	}

	public GetAllGameConfigAction(String category) {
		super(new GetAllGameConfigRequest(category));
	}
}
