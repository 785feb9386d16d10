/*
 * Watches a ListView's scroll state to report idleness and to request the next page. The
 * constructor installs this object as the list's scroll listener, replacing any earlier one. When
 * scrolling settles with the last row on screen, it sets loading and calls refresh(true). It stays
 * blocked until the caller clears loading through setLoading(false) or reset.
 */
package com.evranor.icebreaker.util;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 列表滚动辅助: 滚动停止时通知空闲(加载图片), 滚到底部时加载下一页
 */
public class ListLoadHelper implements AbsListView.OnScrollListener {

	public interface ListIdleListener {
		/**
		 * 加载数据, pullup为true时是上拉加载下一页
		 */
		void refresh(boolean pullup);

		/**
		 * 列表是否空闲(未在快速滑动)
		 */
		void beIdle(boolean idle);
	}

	private final ListView listView;
	private final ListIdleListener listener;

	private boolean loadEnabled = true;
	private boolean hasMore = true;
	private boolean loading = false;
	private boolean refreshing = false;

	public ListLoadHelper(Context context, ListView listView, ListIdleListener listener) {
		this.listView = listView;
		this.listener = listener;
		listView.setOnScrollListener(this);
	}

	/**
	 * 从第一页重新开始: 还有更多, 未在加载
	 */
	public void reset(boolean loadEnabled) {
		// Leaves refreshing as it is; only setRefreshing changes that flag.
		this.loadEnabled = loadEnabled;
		this.hasMore = true;
		this.loading = false;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setLoadEnabled(boolean loadEnabled) {
		this.loadEnabled = loadEnabled;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * 下拉刷新进行中时不加载下一页
	 */
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a fling counts as busy; touch scrolling still reports idle.
		listener.beIdle(scrollState != SCROLL_STATE_FLING);
		if (scrollState == SCROLL_STATE_IDLE) {
			// Paging is checked only when scrolling stops, so a list that is never scrolled never
			// asks for more.
			loadMoreIfAtEnd();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void loadMoreIfAtEnd() {
		int total = listView.getCount();
		// Empty lists never page, and the last row, counted across every row the ListView holds,
		// must be visible.
		if (total == 0 || listView.getLastVisiblePosition() < total - 1) {
			return;
		}
		if (loadEnabled && hasMore && !loading && !refreshing) {
			// Set before the callback so a later idle event can't request the same page again.
			loading = true;
			listener.refresh(true);
		}
	}
}
