/*
 * A ViewPager that lets its pages keep touches until a drag begins. Interception is switched off
 * at every down and switched on by the first move that reaches onTouchEvent. dispatchTouchEvent
 * always reports the event as consumed. When the normal dispatch does not handle an event, it
 * passes that event to onTouchEvent, so an unhandled move can still start paging.
 */
package com.evranor.icebreaker.view.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewPager extends ViewPager {
	/**
	 * Shared between the three touch methods; true once a drag has begun in the current gesture.
	 */
	private boolean intercept = false;

	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean onIntercept=false;
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			// Each new gesture starts with interception off, so the page views receive the down
			// and the early moves.
			intercept = false;
		}
		// Once a drag has begun, the normal ViewPager rules decide whether to take over the rest
		// of the gesture.
		if (intercept) {
			onIntercept=super.onInterceptTouchEvent(ev);
		} else {
			onIntercept=false;
		}

		return onIntercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// the first move is replayed as a down so the pager starts its drag from here
		if (!intercept && (action == MotionEvent.ACTION_MOVE)) {
			intercept = true;
			ev.setAction(MotionEvent.ACTION_DOWN);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean b = super.dispatchTouchEvent(ev);
		// Returning true in every case keeps the rest of the gesture coming to this view, even
		// after an event nobody handled.
		if (!b) {
			onTouchEvent(ev);
		}
		return true;

	}
}
