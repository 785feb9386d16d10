/*
 * Applies a page of challenge entries from the arena detail query to ArenaDetailActivity, sharing
 * challenges, pageIndex, productionLoaded and the list helper's loading state with it.
 */
package com.evranor.icebreaker.view.arena;

import com.evranor.icebreaker.remote.action.arena.QueryArenaDetailAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.arena.ArenaDetailData;

/**
 * 作品列表一页返回: 第一页替换, 之后追加; 不满一页时作品已全部加载, 停止翻页.
 */
public class ChallengeQueryCallback implements BaseAction.Callback {
	private ArenaDetailActivity activity;
	private QueryArenaDetailAction action;
	/**
	 * Whether this request showed the progress indicator, so only then is it hidden here.
	 */
	private boolean show;

	public ChallengeQueryCallback(ArenaDetailActivity activity, QueryArenaDetailAction action, boolean show) {
		this.activity = activity;
		this.action = action;
		this.show = show;
	}

	@Override
	public void onReturn(BaseAction result) {
		activity.challengeLoading = false;
		if (show) {
			activity.hideProgress();
		}
		activity.listHelper.setLoading(false);
		if (!action.isSuccess()) {
			return;
		}
		ArenaDetailData data = action.getData(ArenaDetailData.class);
		// Replacement depends on pageIndex being 0 before this reply rather than on a flag, so
		// resetting pageIndex to 0 is what restarts the list.
		if (activity.pageIndex == 0) {
			activity.challenges.clear();
		}
		int size = 0;
		if (data != null && data.challengerList != null) {
			size = data.challengerList.size();
			activity.challenges.addAll(data.challengerList);
		}
		activity.pageIndex++;
		if (size < activity.pageSize) {
			activity.productionLoaded = true;
			activity.listHelper.setLoadEnabled(false);
		}
		activity.challengeAdapter.notifyDataSetChanged();
	}
}
