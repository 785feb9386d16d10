/*
 * Lays out adapter items side by side in a horizontally scrolling strip, creating views only for
 * items that reach into the visible width and recycling the rest. Every touch goes to a
 * GestureDetector whose listener drives the scroll fields, and a Scroller animates flings and
 * smooth scrolls. Each onLayout pass first clamps the scroll to 0..mMaxScroll and turns the change
 * since the last pass into a pixel shift. It then drops children shifted fully past either edge
 * into a recycle queue, fills new children on both sides from the adapter, and positions every
 * child from mDisplayOffset. While the Scroller is unfinished, each pass posts a ScrollRunnable.
 */
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class BQMMHorListView extends AdapterView<ListAdapter> {

	public boolean mEnabled = true;
	/**
	 * Adapter index of the item just left of the first child; -1 when no earlier item exists.
	 */
	int mLeftIndex = -1;
	/**
	 * Adapter index of the next item to add on the right, one past the last child.
	 */
	private int mRightIndex = 0;
	/**
	 * X of the first child's left edge; it goes negative as that child scrolls partly off the
	 * left.
	 */
	private int mDisplayOffset = 0;
	protected Scroller mScroller;
	private GestureDetector mGestureDetector;
	/**
	 * Target scroll position in pixels. mLastScroll holds the position the children were last laid
	 * out for.
	 */
	protected int mCurrentScroll;
	/**
	 * Views removed at either edge are passed back to the adapter as convertView. poll gives null
	 * when the queue is empty, so the adapter builds a new view.
	 */
	private Queue<View> mRecycledViews = new LinkedList<View>();
	boolean mDataChanged = false;
	private DataSetObserver mDataSetObserver=new ListDataSetObserver(this);
	protected ListAdapter mAdapter;
	/**
	 * Stays at Integer.MAX_VALUE until the last adapter item has been added and its right edge is
	 * known.
	 */
	private int mMaxScroll = Integer.MAX_VALUE;
	protected int mLastScroll;

	private GestureDetector.OnGestureListener mOnGestureListener = new HorListGestureListener(
			this);

	OnItemSelectedListener mOnItemSelectedListener;
	OnItemLongClickListener mOnItemLongClickListener;
	OnItemClickListener mOnItemClickListener;

	/**
	 * Fills to the right of the last child, then to the left of the first, until both edges plus
	 * dx reach the view bounds. With no children, both edges start at 0.
	 */
	private void fillList(final int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillLeft(edge, dx);
	}

	/**
	 * Dropping a child from the left adds its width to mDisplayOffset, so the new first child
	 * keeps its position.
	 */
	private void removeNonVisibleChildren(final int dx) {
		View view = getChildAt(0);
		while (view != null) {
			if (view.getRight() + dx <= 0) {
				mDisplayOffset += view.getMeasuredWidth();
				mRecycledViews.offer(view);
				removeViewInLayout(view);
				mLeftIndex++;
				view = getChildAt(0);

			} else {
				break;
			}
		}

		view = getChildAt(getChildCount() - 1);
		while (view != null) {
			if (view.getLeft() + dx >= getWidth()) {
				mRecycledViews.offer(view);
				removeViewInLayout(view);
				mRightIndex--;
				view = getChildAt(getChildCount() - 1);
			} else {
				break;
			}
		}
	}

	/**
	 * Lays children end to end from the shifted offset at top 0; here each child's right padding
	 * is also added as spacing.
	 */
	private void positionChildren(int dx) {

		int childCount = getChildCount();
		if (childCount > 0) {
			mDisplayOffset += dx;
			int leftOffset = mDisplayOffset;
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(leftOffset, 0, leftOffset + childWidth,
						child.getMeasuredHeight());
				leftOffset += childWidth + child.getPaddingRight();
			}
		}
	}

	private void fillRight(int rightEdge, final int dx) {
		while (rightEdge + dx < getWidth() && mRightIndex < mAdapter.getCount()) {
			View child = mAdapter.getView(mRightIndex, mRecycledViews.poll(),
					this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (mRightIndex == mAdapter.getCount() - 1) {
				mMaxScroll = mLastScroll + rightEdge - getWidth();
			}

			if (mMaxScroll < 0) {
				mMaxScroll = 0;
			}
			mRightIndex++;
		}
	}

	private void fillLeft(int leftEdge, final int dx) {
		while (leftEdge + dx > 0 && mLeftIndex >= 0) {
			View child = mAdapter.getView(mLeftIndex, mRecycledViews.poll(),
					this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();

			mLeftIndex--;
			// The offset moves left by the new child's width, so the child inserted at index 0
			// ends where the old first child began.
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	/**
	 * Adds the child without requesting a layout, using FILL_PARENT params when it has none, and
	 * measures it at most as wide and tall as this view.
	 */
	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
		}

		addViewInLayout(child, viewPos, params, true);
		final int itemWidth = getWidth();
		child.measure( MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	public BQMMHorListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initState();
	}

	public BQMMHorListView(Context context) {
		// Sets up mScroller and mGestureDetector like the AttributeSet constructor.
		super(context);

		initState();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * The observer is detached from any previous adapter before scroll state and children are
	 * reset. The new adapter must not be null, since it is registered at once.
	 */
	public final void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mDataSetObserver);
		reset();
	}

	private ListAdapter getListAdapter() {
		return mAdapter;
	}

	/**
	 * Selection is not supported: setSelection ignores its argument and getSelectedView returns
	 * null.
	 */
	@Override
	public void setSelection(final int position) {
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Animates from the current position to x; requestLayout makes onLayout read the Scroller's
	 * position.
	 */
	private synchronized void smoothScrollToX(final int x) {
		mScroller.startScroll(mCurrentScroll, 0, x - mCurrentScroll, 0);
		this.requestLayout();
	}

	// 启动inertial scrolling
	protected final boolean fling(final float velocityX) {
		// Velocity is negated because a leftward swipe, with negative velocityX, must raise the
		// scroll position; the fling is bounded to 0..mMaxScroll. The lock is the same one held by
		// the synchronized methods such as onLayout.
		synchronized (BQMMHorListView.this) {
			mScroller
					.fling(mCurrentScroll, 0, (int) -velocityX, 0, 0, mMaxScroll, 0, 0);
		}

		requestLayout();

		return true;
	}

	/**
	 * Halts any animation where it is; the next layout pass keeps that position.
	 */
	protected final boolean stopFling() {
		mScroller.forceFinished(true);

		return true;
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		// Children see the event first, and then the gesture detector always sees it too, so
		// scrolling still works when a child consumes the touch.
		boolean handled = super.dispatchTouchEvent(event);

		handled |= mGestureDetector.onTouchEvent(event);

		return handled;
	}

	/**
	 * Besides resetting indices and scroll fields, this replaces the Scroller and GestureDetector,
	 * which drops any running animation; existing children are left untouched.
	 */
	private synchronized void initState()
	{
		mLeftIndex = -1;
		mRightIndex = 0;
		mDisplayOffset = 0;
		mLastScroll = 0;
		mCurrentScroll = 0;
		mMaxScroll = Integer.MAX_VALUE;
		mScroller = new Scroller(getContext());
		mGestureDetector = new GestureDetector(
				getContext(), mOnGestureListener);
	}

	/**
	 * Clears all children and requests a fresh layout starting from scroll position 0.
	 */
	final synchronized void reset() {
		initState();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;

	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;

	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mOnItemLongClickListener = listener;

	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}

		// After a data change the children are rebuilt, but the position is kept: mLastScroll
		// becomes 0 and mCurrentScroll takes the old value, so this pass shifts the fresh children
		// by the whole old offset.
		if (mDataChanged) {
			int oldCurrentX = mLastScroll;
			initState();
			removeAllViewsInLayout();
			mCurrentScroll = oldCurrentX;
			mDataChanged = false;
		}

		// While an animation runs, the target comes from the Scroller.
		if (mScroller.computeScrollOffset()) {
			mCurrentScroll = mScroller.getCurrX();
		}

		// Clamping at either end also ends any fling or scroll that ran past it.
		if (mCurrentScroll <= 0) {
			mCurrentScroll = 0;
			mScroller.forceFinished(true);
		}
		if (mCurrentScroll >= mMaxScroll) {
			mCurrentScroll = mMaxScroll;
			mScroller.forceFinished(true);
		}

		// Shift for this pass. Scrolling forward by 40 gives dx = -40, which moves the children 40
		// pixels left.
		final int dx = mLastScroll - mCurrentScroll;

		int dX = dx;

		// Children shifted fully past the left edge are recycled, and mDisplayOffset grows by each
		// one's width so it still marks the first remaining child.
		View view = getChildAt(0);
		while (view != null) {
			if (view.getRight() + dX <= 0) {
				mDisplayOffset += view.getMeasuredWidth();
				mRecycledViews.offer(view);
				removeViewInLayout(view);
				mLeftIndex++;
				view = getChildAt(0);

			} else {
				break;
			}
		}

		// Children whose left edge, once shifted, is at or beyond the width are recycled, and
		// mRightIndex steps back for each.
		view = getChildAt(getChildCount() - 1);
		while (view != null) {
			if (view.getLeft() + dX >= getWidth()) {
				mRecycledViews.offer(view);
				removeViewInLayout(view);
				mRightIndex--;
				view = getChildAt(getChildCount() - 1);
			} else {
				break;
			}
		}
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}

		// Fills rightward while the shifted edge is still inside the view and items remain.
		while (edge + dX < getWidth() && mRightIndex < mAdapter.getCount()) {
			View child1 = mAdapter.getView(mRightIndex, mRecycledViews.poll(),
					this);
			addAndMeasureChild(child1, -1);
			edge += child1.getMeasuredWidth();
			if (mRightIndex == mAdapter.getCount() - 1) {
				// This is the scroll at which the last item's right edge meets the view's right
				// edge. With mLastScroll 0, width 300 and the last item ending at 450, the maximum
				// is 150; content narrower than the view clamps it to 0.
				mMaxScroll = mLastScroll + edge - getWidth();
			}

			if (mMaxScroll < 0) {
				mMaxScroll = 0;
			}
			mRightIndex++;
		}

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		// Fills leftward while the shifted left edge is still right of 0 and earlier items remain.
		while (edge + dX > 0 && mLeftIndex >= 0) {
			View child1 = mAdapter.getView(mLeftIndex, mRecycledViews.poll(),
					this);
			addAndMeasureChild(child1, 0);
			edge -= child1.getMeasuredWidth();

			mLeftIndex--;
			mDisplayOffset -= child1.getMeasuredWidth();
		}

		int childCount = getChildCount();
		if (childCount > 0) {
			// The shift is applied once here, after removal and filling have adjusted
			// mDisplayOffset, so every child moves by exactly dx.
			mDisplayOffset += dX;
			int leftOffset = mDisplayOffset;
			for (int i = 0; i < childCount; i++) {
				View childView = getChildAt(i);
				int childWidth = childView.getMeasuredWidth();
				childView
						.layout(leftOffset, 0, leftOffset + childWidth, childView.getMeasuredHeight());
				leftOffset += childWidth;
			}
		}

		// Records the position just laid out, so the next pass applies only the new difference.
		mLastScroll = mCurrentScroll;

		if (!mScroller.isFinished()) {

			post(new ScrollRunnable(this));
		}
	}

}
