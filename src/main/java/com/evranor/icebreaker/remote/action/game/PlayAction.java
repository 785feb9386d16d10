/*
 * Builds a PlayRequest for BaseAction in one of two ways, from gameId and cid alone or with an
 * extra data string; on response the payload is read through getData as PlayingGameData.
 */
package com.evranor.icebreaker.remote.action.game;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.game.PlayingGameData;
import com.evranor.icebreaker.remote.request.game.PlayRequest;

/**
 * 
 * 游戏进行（文本消息）
 */

public class PlayAction extends BaseAction<PlayRequest> {
	public PlayAction(Long gameId, String cid) {
		super(new PlayRequest(gameId, cid));
	}

	/**
	 * This overload adds the data string, and the two-argument form leaves the choice of any
	 * default to the PlayRequest constructor.
	 */
	public PlayAction(Long gameId, String cid, String data) {
		super(new PlayRequest(gameId, cid, data));
	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	@Override
	public void onSelfResponse() {
		PlayingGameData acData = getData(PlayingGameData.class);

	}

}
