/*
 * Page switch listener for the introduction pager. It hides the page indicator on the last page,
 * shows it elsewhere, and attaches the swipe-to-skip touch listener only while the last page is
 * shown.
 */
package com.evranor.icebreaker.view.introduce;

import android.view.View;

import org.taptwo.android.widget.ViewFlow;

/**
 * 翻页: 最后一页隐藏页码指示并接上左滑, 其它页显示页码指示.
 */
public class IntroduceViewSwitchListener implements ViewFlow.ViewSwitchListener {
    private IntroduceActivity activity;

    public IntroduceViewSwitchListener(IntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitched(View view, int position) {
        // With three pages, position 2 is the last.
        boolean last = position == activity.viewFlow.getViewsCount() - 1;
        activity.flowIndicator.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        // 最后一页左滑进入首页. 监听挂在翻页控件上: 页面本身只收到按下, 拖动由翻页控件接走
        activity.viewFlow.setOnTouchListener(last ? activity.touchListener : null);
    }
}
