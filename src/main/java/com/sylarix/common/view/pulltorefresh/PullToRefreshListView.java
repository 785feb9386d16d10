/*
 * Plugs a ListView into PullToRefreshBase and tells the base when the list sits at its top or
 * bottom edge, so a pull may start. It also reports when scrolling stops near the end of the list:
 * onScroll records the visible range and onScrollStateChanged acts on it. An empty view is hosted
 * in the same frame as the list. The list's own setEmptyView is routed through this class, so both
 * calls end in the same place.
 */
package com.sylarix.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. Item positions are the adapter's own: no header rows are
 * added to the list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private OnLastItemVisibleListener onLastItemVisibleListener;
	private boolean lastItemVisible;
	private View emptyView;

	public PullToRefreshListView(Context context) {
		super(context);
		// The base constructor builds the list, so the scroll listener can be attached only after
		// super returns.
		mRefreshableView.setOnScrollListener(this);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView.setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new InternalListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	/**
	 * Shows emptyView over the list while its adapter is empty.
	 */
	public void setEmptyView(View newEmptyView) {
		// The previous empty view is taken out of the frame first, so a replaced view does not
		// stay there.
		if (emptyView != null) {
			mRefreshableViewWrapper.removeView(emptyView);
		}
		emptyView = newEmptyView;
		if (newEmptyView != null) {
			// A view can have only one parent, so it is detached from any current one before being
			// added.
			if (newEmptyView.getParent() instanceof ViewGroup) {
				((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
			}
			// The frame stacks it over the list at full size; ListView then shows either it or the
			// list depending on whether the adapter is empty.
			mRefreshableViewWrapper.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListAdapter adapter = mRefreshableView.getAdapter();
		// No adapter, an empty adapter or a list not yet laid out counts as being at the top, so
		// an empty list can still be pulled.
		if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
			return true;
		}
		// At the top means item 0 is first on screen and not scrolled under the top padding: with
		// padding 0, a first child at top 0 passes and one at -5 does not.
		return mRefreshableView.getFirstVisiblePosition() == 0
				&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListAdapter adapter = mRefreshableView.getAdapter();
		int count = mRefreshableView.getChildCount();
		if (adapter == null || adapter.isEmpty() || count == 0) {
			return true;
		}
		// With 20 items, last visible position 19, height 800 and no padding, a last child ending
		// at 800 passes and one ending at 812 does not.
		return mRefreshableView.getLastVisiblePosition() == adapter.getCount() - 1
				&& mRefreshableView.getChildAt(count - 1).getBottom()
						<= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True once the visible range reaches within one item of the end: first 10, visible 9,
		// total 20 gives 19 >= 19.
		lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acting only on the idle state calls the listener once per scroll that comes to rest near
		// the end, not on every scroll frame.
		if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
			onLastItemVisibleListener.onLastItemVisible();
		}
	}

	/**
	 * The list hands its empty view to the outer view, which hosts it beside the list.
	 */
	private class InternalListView extends ListView implements EmptyViewMethodAccessor {
		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Sent to the outer method so the view is hosted in the frame; that method then calls
			// setEmptyViewInternal for the ListView behaviour.
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
