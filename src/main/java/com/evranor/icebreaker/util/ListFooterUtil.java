/*
 * Adds a load-more footer to a ListView and reports touch and scroll state to a callback. A touch
 * listener and a scroll listener share the touching and scrooling flags. beIdle(true) fires only
 * once both flags are clear, from whichever event ends last. While showFooterView(true) is set,
 * scrolling near the end shows the footer and calls refresh(false); otherwise the footer stays
 * hidden. The callback is used without null checks, so it must be non-null.
 */
package com.evranor.icebreaker.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evranor.icebreaker.R;

public class ListFooterUtil {
	private final String TAG = ListFooterUtil.class.getSimpleName();

	public static int Footer_State_Scrolling = 0;
	public static int Footer_State_Touching = 1;
	public static int Footer_State_Idle = 2;

	private Context context = null;

	/**
	 * True from a fling or touch-scroll until the list reports SCROLL_STATE_IDLE.
	 */
	private boolean scrooling;

	private boolean touching;

	private boolean mHasFooter = false;

	protected View mFooter;

	protected View mFooterView;

	protected ProgressBar mFooterProgressBar;

	protected TextView mFooterText;

	private ListView listView;

	private ListFooterCallback callback;

	public ListFooterUtil(Context context, ListView listView, ListFooterCallback callback) {

		this.context = context;

		this.listView = listView;

		this.callback = callback;

		initListView();

	}

	/**
	 * Hides and detaches the footer; the mHasFooter flag is cleared to match.
	 */
	public void removeFooterView() {
		if (mFooterView.getVisibility() != View.GONE) {
			mFooterView.setVisibility(View.GONE);
		}
		listView.removeFooterView(mFooter);
		mHasFooter = false;
	}

	private void initListView() {

		// Inflated with no parent, so the ListView supplies layout params when it adds the footer.
		mFooter = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.listview_footer_view_layout, null);
		mFooterView = mFooter.findViewById(R.id.listview_footer_view);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.listview_footer_waitingbar);
		mFooterText = (TextView) mFooterView.findViewById(R.id.listview_footer_msg);

		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					touching = true;

					// Any down or move marks the list busy at once.
					callback.beIdle(false);

					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					touching = false;

					// Lifting the finger during a fling leaves the idle report to the scroll
					// listener.
					if (!scrooling) {

						callback.beIdle(true);
					}

					break;

				}

				// Returning false leaves the event to the ListView, so normal scrolling still
				// works.
				return false;
			}
		});

		listView.setOnScrollListener(mScrollListener);

		// Guards against adding the same footer twice.
		if (!mHasFooter) {
			listView.addFooterView(mFooter);
			mHasFooter = true;
		}

	}

	private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				scrooling = true;

			} else if (scrollState == SCROLL_STATE_IDLE && scrooling) {
				scrooling = false;

				if (!touching) {

					callback.beIdle(true);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			if (callback != null) {
				// Called on every onScroll, before any footer logic.
				callback.scrooling();
			}

			if (showFooter) {

				int headerAndFootersCount = listView.getHeaderViewsCount()
						+ listView.getFooterViewsCount();
				// With firstVisibleItem 10, visibleItemCount 8 and totalItemCount 19, the sum 10 +
				// 8 + 1 = 19 reaches the total and the footer shows. The total must also exceed
				// the header and footer count, so a list with no data rows never triggers.
				// refresh(false) repeats on each such scroll event.
				if ((firstVisibleItem + visibleItemCount + 1 >= totalItemCount)
						&& totalItemCount > headerAndFootersCount
						&& totalItemCount > headerAndFootersCount) {
				
					if (mFooterView.getVisibility() != View.VISIBLE) {
						mFooterView.setVisibility(View.VISIBLE);
					}
					callback.refresh(false);

				} else {

					if (mFooterView.getVisibility() != View.GONE) {
						mFooterView.setVisibility(View.GONE);
						
					}

				}

			} else {

				if (mFooterView.getVisibility() != View.GONE) {
					mFooterView.setVisibility(View.GONE);
				}

			}

		}
	};

	/**
	 * Read by the scroll listener on each scroll; stays false until showFooterView(true).
	 */
	boolean showFooter = false;

	public void showFooterView(boolean show) {

		this.showFooter = show;
	}

	/**
	 * true shows the tap-to-load text and enables footer clicks; false shows the progress bar and
	 * disables clicks.
	 */
	public void enableClick(boolean enable) {
		if (enable) {
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterText.setText(R.string.listview_waiting_click_msg);
			mFooter.setEnabled(true);
		} else {
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mFooterText.setText(R.string.listview_waiting_msg);
			mFooter.setEnabled(false);

		}
	}

	/**
	 * Receives scrooling() on every scroll, beIdle(false) when touching starts, beIdle(true) when
	 * all motion ends, and refresh(false) near the list end.
	 */
	public interface ListFooterCallback {

		void scrooling();

		void beIdle(boolean idle);

		void refresh(boolean isRefresh);

	}
}
