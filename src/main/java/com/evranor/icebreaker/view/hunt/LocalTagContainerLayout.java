/*
 * Tag container used only for display. It takes every touch away from its tags and then declines
 * it, so touches go to the enclosing row.
 */
package com.evranor.icebreaker.view.hunt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import co.hkm.soltag.TagContainerLayout;

/**
 * 只用来展示的标签容器(列表行, 资料页): 标签不单独响应点击, 触摸交给所在的行或条目.
 */
public class LocalTagContainerLayout extends TagContainerLayout {

    public LocalTagContainerLayout(Context context) {
        super(context);
    }

    public LocalTagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps individual tags from receiving touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the touch, so it passes up to the parent row or item.
        return false;
    }
}
