/*
 * Requests entries via GameEntertainmentListRequest(start, count) and, on response, replaces the
 * wrapper's data with a typed List<GameEntertainmentData> through a Gson round trip.
 */
package com.evranor.icebreaker.remote.action.game;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.game.GameEntertainmentData;
import com.evranor.icebreaker.remote.request.game.GameEntertainmentListRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GameEntertainmentListAction extends BaseAction<GameEntertainmentListRequest> {

	public GameEntertainmentListAction(int start, int count) {
		super(new GameEntertainmentListRequest(start, count));
	}

	@SuppressWarnings("serial")
	@Override
	public void onSelfResponse() {
		// The anonymous TypeToken subclass keeps the generic element type that erasure would drop
		// from a plain class literal.
		Type fooType = new TypeToken<ArrayList<GameEntertainmentData>>() {
		}.getType();

		Gson gson = new Gson();
		// Serialising data and parsing it back builds GameEntertainmentData elements from its
		// contents; a null data turns into "null" and parses back to null.
		String jsonList = gson.toJson(getDataWrapper().data);
		List<GameEntertainmentData> list = gson.fromJson(jsonList, fooType);
		dataWrapper.data = list;
	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

}
