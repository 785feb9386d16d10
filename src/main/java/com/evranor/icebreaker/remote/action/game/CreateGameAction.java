/*
 * Builds a CreateGameRequest from a cid string and a config string and passes it to BaseAction;
 * both response and failure hooks have empty bodies.
 */
package com.evranor.icebreaker.remote.action.game;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.game.CreateGameRequest;

/**
 * 
 * 创建游戏
*/ 

public class CreateGameAction extends BaseAction<CreateGameRequest> {
	public CreateGameAction(String cid, String config) {
		super(new CreateGameRequest(cid, config));
	}

	@Override
	public void onSelfResponse() {
		
	}



	@Override
	public void onSelfFailure(Throwable failure) {
		
	}
}
