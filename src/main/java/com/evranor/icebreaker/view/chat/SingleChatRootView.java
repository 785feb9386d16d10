/*
 * Keeps two heights across measure passes, the largest height ever given and the height of the
 * previous pass; neither is ever reset.
 */
package com.evranor.icebreaker.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 聊天页根布局: 每次测量时报告最大高度, 上次高度和当前高度, 用来判断软键盘的弹起和收起.
 */
public class SingleChatRootView extends FrameLayout {

    private OnMeasureListener measureListener;
    private int maxHeight = 0;
    private int oldHeight = 0;

    public SingleChatRootView(Context context) {
        super(context);
    }

    public SingleChatRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChatRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMeasureListener(OnMeasureListener measureListener) {
        this.measureListener = measureListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int nowHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (nowHeight > maxHeight) {
            maxHeight = nowHeight;
        }
        // On the first pass oldHeight is still 0, so it takes the current height and the listener
        // sees no jump from 0. Example: a first pass at 1800 reports (1800, 1800, 1800); a later
        // pass at 1000 reports (1800, 1800, 1000).
        if (oldHeight == 0) {
            oldHeight = nowHeight;
        }
        // 在测量子布局之前回调, 这样回调里改变的可见性在本次布局生效
        if (measureListener != null) {
            measureListener.onMeasure(maxHeight, oldHeight, nowHeight);
        }
        oldHeight = nowHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnMeasureListener {
        void onMeasure(int maxHeight, int oldHeight, int nowHeight);
    }
}
