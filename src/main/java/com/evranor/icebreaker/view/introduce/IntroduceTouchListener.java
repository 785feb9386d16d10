/*
 * Touch listener for the last introduction page. It records where a press starts on the activity
 * and calls onSkipClick when the finger lifts far enough to the left.
 */
package com.evranor.icebreaker.view.introduce;

import android.view.MotionEvent;
import android.view.View;

import com.sylarix.common.util.UiUtil;

/**
 * 最后一页的触摸: 向左滑过一段距离时和点"跳过"一样进入首页.
 */
public class IntroduceTouchListener implements View.OnTouchListener {
    private IntroduceActivity activity;

    public IntroduceTouchListener(IntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchStartX = event.getX();
                activity.isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Start minus end is positive for a leftward move. If dip2Pixel(60) gives 120, a
                // press at x=500 lifted at x=300 travels 200 and triggers the skip. A cancel is
                // judged the same way.
                if (activity.isTouching && activity.touchStartX - event.getX() > UiUtil.dip2Pixel(60)) {
                    activity.onSkipClick();
                }
                // isTouching ensures only gestures whose press was seen here can trigger the skip.
                activity.isTouching = false;
                break;
        }
        // 不消费事件, 翻页照常
        return false;
    }
}
