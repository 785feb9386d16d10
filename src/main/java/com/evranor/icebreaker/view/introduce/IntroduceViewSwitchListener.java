package com.evranor.icebreaker.view.introduce;

import android.view.View;

import org.taptwo.android.widget.ViewFlow;

/**
 * 翻页: 最后一页隐藏页码指示, 其它页显示.
 */
public class IntroduceViewSwitchListener implements ViewFlow.ViewSwitchListener {
    private IntroduceActivity activity;

    public IntroduceViewSwitchListener(IntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitched(View view, int position) {
        boolean last = position == activity.viewFlow.getViewsCount() - 1;
        activity.flowIndicator.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    }
}
