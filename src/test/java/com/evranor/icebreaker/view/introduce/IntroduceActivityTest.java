package com.evranor.icebreaker.view.introduce;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.login.IndexActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intro pages: a left swipe on the last one skips to the login chooser, as the skip button does. */
public class IntroduceActivityTest extends AppTest {

    /** A finger drawn left across the pager, from near its right edge to near its left edge. */
    private static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f, from = pager.getWidth() - 10, to = 10;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
    }

    @Test
    public void aLeftSwipeOnTheLastPageAloneOpensTheLoginChooser() {
        IntroduceActivity intro = open(ActivityType.introduce, null);
        swipeLeft(intro.viewFlow);
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(intro.isFinishing());

        intro.viewFlow.setCurrentItem(intro.viewFlow.getViewsCount() - 1, false);
        swipeLeft(intro.viewFlow);
        assertEquals(IndexActivity_.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
