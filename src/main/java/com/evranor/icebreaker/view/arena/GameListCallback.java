/*
 * Applies one page of the game list query to GameListFragment, keeping the games in the adapter's
 * entertainments list and updating the fragment's pageIndex, finished flag and loader.
 */
package com.evranor.icebreaker.view.arena;

import com.evranor.icebreaker.remote.action.ent.QueryGameListAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.game.GameEntertainmentData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表一页返回: 刷新时替换, 否则追加; 不满一页时没有更多.
 */
public class GameListCallback implements BaseAction.Callback {
	private GameListFragment fragment;
	private QueryGameListAction action;
	private boolean isFresh;

	public GameListCallback(GameListFragment fragment, QueryGameListAction action, boolean isFresh) {
		this.fragment = fragment;
		this.action = action;
		this.isFresh = isFresh;
	}

	@Override
	public void onReturn(BaseAction result) {
		fragment.loading = false;
		fragment.swipeRefresh.setRefreshing(false);
		if (!action.isSuccess()) {
			return;
		}
		Gson gson = new Gson();
		// The wrapper's data is untyped, so it is written back to JSON and read again as a list of
		// GameEntertainmentData; null data gives a null list.
		List<GameEntertainmentData> games = gson.fromJson(gson.toJson(action.getDataWrapper().data),
				new TypeToken<List<GameEntertainmentData>>() {}.getType());
		// A null list is created here even on a later page, so addAll below always has a target.
		if (isFresh || fragment.adapter.entertainments == null) {
			fragment.adapter.entertainments = new ArrayList<GameEntertainmentData>();
		}
		int size = games == null ? 0 : games.size();
		if (games != null) {
			fragment.adapter.entertainments.addAll(games);
		}
		fragment.pageIndex++;
		fragment.finished = size < fragment.pageSize;
		fragment.loader.setHasMore(!fragment.finished);
		fragment.adapter.notifyDataSetChanged();
	}
}
