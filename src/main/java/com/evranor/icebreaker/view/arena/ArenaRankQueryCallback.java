/*
 * Applies one page of the my-arenas query to ArenaRankActivity with the same replace-or-append
 * paging as ArenaQueryCallback, but tracking a more flag instead of finished.
 */
package com.evranor.icebreaker.view.arena;

import com.evranor.icebreaker.remote.action.arena.QueryMyArenasAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.arena.ArenaListData;

/**
 * 我的擂台一页返回: 刷新时替换, 否则追加; 不满一页时没有更多.
 */
public class ArenaRankQueryCallback implements BaseAction.Callback {
	private ArenaRankActivity activity;
	private QueryMyArenasAction action;
	/**
	 * True for a refresh from the top: the current list is cleared before the page is added.
	 */
	private boolean up;

	public ArenaRankQueryCallback(ArenaRankActivity activity, QueryMyArenasAction action, boolean up) {
		this.activity = activity;
		this.action = action;
		this.up = up;
	}

	@Override
	public void onReturn(BaseAction result) {
		activity.loading = false;
		if (!action.isSuccess()) {
			return;
		}
		ArenaListData data = action.getData(ArenaListData.class);
		if (up) {
			activity.arenas.clear();
		}
		int size = 0;
		if (data != null && data.arenaList != null) {
			size = data.arenaList.size();
			activity.arenas.addAll(data.arenaList);
		}
		activity.pageIndex++;
		// A full page, size equal to pageSize, means more may follow; a short or empty page ends
		// paging.
		activity.more = size >= activity.pageSize;
		activity.loader.setHasMore(activity.more);
		activity.adapter.notifyDataSetChanged();
	}
}
