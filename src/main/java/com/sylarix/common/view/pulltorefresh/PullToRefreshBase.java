package com.sylarix.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sylarix.common.util.UiUtil;

/**
 * Holds a scrolling view T between a header and a footer {@link LoadingLayout}. Dragging down
 * while T is at its top (or up while at its bottom) opens the header (footer); released past
 * its height it starts refreshing and calls the {@link OnRefreshListener2}. It stays open until
 * {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** The finger moves this many times farther than the layout opens. */
	private static final float FRICTION = 2.0f;

	private enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	protected final T mRefreshableView;
	protected final FrameLayout mRefreshableViewWrapper;
	private final LoadingLayout header;
	private final LoadingLayout footer;
	private final int loadingHeight;
	private final int touchSlop;

	private State state = State.RESET;
	private boolean pullingDown;
	private boolean beingDragged;
	private float initialY;

	private OnRefreshListener2<T> onRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		loadingHeight = UiUtil.dip2Pixel(60);

		header = new LoadingLayout(context, true);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		footer = new LoadingLayout(context, false);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when T shows its first item at its top edge. */
	protected abstract boolean isReadyForPullStart();

	/** True when T shows its last item at its bottom edge. */
	protected abstract boolean isReadyForPullEnd();

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * Closes the open header or footer after a refresh.
	 */
	public final void onRefreshComplete() {
		if (state != State.RESET) {
			reset();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (state == State.REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				initialY = event.getY();
				beingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				checkDrag(event.getY() - initialY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				beingDragged = false;
				break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == State.REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Reached when T takes no touches, e.g. an empty list.
				initialY = event.getY();
				beingDragged = false;
				return isReadyForPullStart() || isReadyForPullEnd();
			case MotionEvent.ACTION_MOVE:
				if (!beingDragged && !checkDrag(event.getY() - initialY)) {
					return true;
				}
				float distance = (event.getY() - initialY) / FRICTION;
				int height = (int) Math.max(0, pullingDown ? distance : -distance);
				setOpenHeight(pullingDown ? header : footer, height);
				state = height >= loadingHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
				(pullingDown ? header : footer).pulled(state == State.RELEASE_TO_REFRESH);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!beingDragged) {
					return false;
				}
				beingDragged = false;
				if (state == State.RELEASE_TO_REFRESH) {
					startRefreshing();
				} else {
					reset();
				}
				return true;
		}
		return true;
	}

	/**
	 * Starts a drag once the finger has moved past the touch slop towards an open end.
	 */
	private boolean checkDrag(float dy) {
		if (dy > touchSlop && isReadyForPullStart()) {
			beingDragged = true;
			pullingDown = true;
		} else if (dy < -touchSlop && isReadyForPullEnd()) {
			beingDragged = true;
			pullingDown = false;
		}
		return beingDragged;
	}

	private void startRefreshing() {
		state = State.REFRESHING;
		LoadingLayout layout = pullingDown ? header : footer;
		setOpenHeight(layout, loadingHeight);
		layout.refreshing();
		if (onRefreshListener != null) {
			if (pullingDown) {
				onRefreshListener.onPullDownToRefresh(this);
			} else {
				onRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private void reset() {
		state = State.RESET;
		setOpenHeight(header, 0);
		setOpenHeight(footer, 0);
		header.reset();
		footer.reset();
	}

	private void setOpenHeight(View layout, int height) {
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			layout.setLayoutParams(lp);
		}
	}

	/**
	 * Both directions: a pull down from the top and a pull up from the bottom.
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Called when the last item of the list comes into view and scrolling stops.
	 */
	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}
}
