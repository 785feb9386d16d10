/*
 * Applies one page of the all-arenas query to ArenaFragment, updating its shared arenas list,
 * pageIndex, finished flag and the loader's has-more state before redrawing.
 */
package com.evranor.icebreaker.view.arena;

import com.evranor.icebreaker.remote.action.arena.QueryAllArenasAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.arena.ArenaListData;

/**
 * 擂台列表一页返回: 刷新时替换, 否则追加; 不满一页时没有更多.
 */
public class ArenaQueryCallback implements BaseAction.Callback {
	private ArenaFragment fragment;
	private QueryAllArenasAction action;
	private boolean isFresh;

	public ArenaQueryCallback(ArenaFragment fragment, QueryAllArenasAction action, boolean isFresh) {
		this.fragment = fragment;
		this.action = action;
		this.isFresh = isFresh;
	}

	@Override
	public void onReturn(BaseAction result) {
		// Loading and the spinner are reset before the success check, so a failed request also
		// frees the fragment for another try.
		fragment.loading = false;
		fragment.swipeRefresh.setRefreshing(false);
		if (!action.isSuccess()) {
			return;
		}
		ArenaListData data = action.getData(ArenaListData.class);
		if (isFresh) {
			fragment.arenas.clear();
		}
		int size = 0;
		if (data != null && data.arenaList != null) {
			size = data.arenaList.size();
			fragment.arenas.addAll(data.arenaList);
		}
		fragment.pageIndex++;
		// With pageSize 20, a page of 20 keeps paging on, while 7 or an empty or null reply marks
		// the list finished.
		fragment.finished = size < fragment.pageSize;
		fragment.loader.setHasMore(!fragment.finished);
		fragment.adapter.notifyDataSetChanged();
	}
}
