/*
 * Handles one page reply of the rank query by writing straight into RankingListFragment's fields.
 * A refresh replaces the list and a load-more appends to it. The page index and the has-more flag
 * are updated, and then the adapter is told to redraw.
 */
package com.evranor.icebreaker.view.rank;

import com.evranor.icebreaker.remote.action.rank.QueryRankAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.rank.RankListData;

/**
 * 排行榜一页返回: 刷新时替换列表, 否则追加; 不满一页时没有更多.
 */
public class RankPageCallback implements BaseAction.Callback {
	private RankingListFragment fragment;
	private QueryRankAction action;
	private boolean isRefresh;

	public RankPageCallback(RankingListFragment fragment, QueryRankAction action, boolean isRefresh) {
		this.fragment = fragment;
		this.action = action;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onReturn(BaseAction result) {
		// The loading flags and the spinner are reset before the success check, so a failed
		// request also ends the loading state.
		fragment.isLoading = false;
		fragment.refreshHelper.setLoading(false);
		fragment.refreshLayout.setRefreshing(false);
		if (!action.isSuccess()) {
			return;
		}
		fragment.hasLoaded = true;
		RankListData data = action.getData(RankListData.class);
		if (isRefresh) {
			// The list is cleared only after success, so a failed refresh keeps the old rows.
			fragment.rankList.clear();
		}
		int size = 0;
		if (data != null && data.rankList != null) {
			size = data.rankList.size();
			fragment.rankList.addAll(data.rankList);
		}
		// The page index advances only on success. For example, with pageSize 20, a reply of 20
		// rows keeps load-more on, and a reply of 12 rows turns it off.
		fragment.pageIndex++;
		fragment.canLoadMore = size >= fragment.pageSize;
		fragment.refreshHelper.setHasMore(fragment.canLoadMore);
		fragment.rankAdapter.notifyDataSetChanged();
	}
}
