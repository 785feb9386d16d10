/*
 * Handles the arena detail reply for ArenaDetailActivity by writing into the activity's shared
 * fields arenaData, detailLoaded and detailRequested, which its tab switching reads.
 */
package com.evranor.icebreaker.view.arena;

import com.evranor.icebreaker.remote.action.arena.QueryArenaDetailAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.arena.ArenaDetailData;

/**
 * 擂台详情返回. 状态未变时刷新详情页签; 状态变了(如挑战之后)用新数据重新打开详情页, 让页面按新状态显示.
 */
public class ArenaDetailCallback implements BaseAction.Callback {
	private ArenaDetailActivity activity;
	private QueryArenaDetailAction action;

	public ArenaDetailCallback(ArenaDetailActivity activity, QueryArenaDetailAction action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onReturn(BaseAction result) {
		activity.hideProgress();
		// A failed request and a successful one that parses to no data take the same early exit.
		ArenaDetailData data = action.isSuccess() ? action.getData(ArenaDetailData.class) : null;
		if (data == null) {
			// 允许切换页签时重新请求
			activity.detailRequested = false;
			return;
		}
		// A null status in the reply never counts as a change, so it falls through to the in-place
		// refresh.
		if (data.status != null && !data.status.equals(activity.arenaData.status)) {
			ArenaItemClickListener.openDetail(activity, data);
			activity.finish();
			return;
		}
		activity.arenaData = data;
		activity.detailLoaded = true;
		// Only when tab 0 is selected is infoAdapter put back on the shared listView; on another
		// tab the notify below only refreshes the detached adapter.
		if (activity.selectedTab == 0) {
			activity.listView.setAdapter(activity.infoAdapter);
		}
		activity.infoAdapter.notifyDataSetChanged();
	}
}
