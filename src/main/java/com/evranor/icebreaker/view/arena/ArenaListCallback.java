/*
 * Error side of the arena list request; it shares the loading flag with ArenaQueryCallback, which
 * resets the same state on a normal return.
 */
package com.evranor.icebreaker.view.arena;

import com.evranor.icebreaker.remote.base.BaseAction;

/**
 * 擂台列表请求出错: 结束加载状态, 允许再次刷新.
 */
public class ArenaListCallback implements BaseAction.ErrorCallback {
	private ArenaFragment fragment;

	public ArenaListCallback(ArenaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(Throwable t) {
		fragment.loading = false;
		if (fragment.swipeRefresh != null) {
			fragment.swipeRefresh.setRefreshing(false);
		}
	}
}
