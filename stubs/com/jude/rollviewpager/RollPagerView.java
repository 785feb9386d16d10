// Stand-in for the RollViewPager library: a ViewPager that turns its pages every play delay, with an
// optional page indicator at the bottom.
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class RollPagerView extends FrameLayout {
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View hintView;
    private int playDelay = 3000;
    private int animationDuration = 300;
    private boolean playing;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (!playing || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            // The duration here only chooses between a smooth and an instant page change, unlike
            // the library, which sets the pager's scroll duration to it.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), animationDuration > 0);
            handler.postDelayed(this, playDelay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView instanceof HintView) {
                    ((HintView) hintView).setCurrent(position);
                }
            }
        });
    }

    public void setPlayDelay(int delay) {
        playDelay = delay;
    }

    public void setAnimationDurtion(int duration) {
        animationDuration = duration;
    }

    public void setHintView(HintView view) {
        if (hintView != null) {
            removeView(hintView);
        }
        hintView = (View) view;
        if (hintView != null) {
            addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            initHint();
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        initHint();
        resume();
    }

    private void initHint() {
        if (hintView instanceof HintView && viewPager.getAdapter() != null) {
            ((HintView) hintView).initView(viewPager.getAdapter().getCount());
            ((HintView) hintView).setCurrent(viewPager.getCurrentItem());
        }
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(roll);
    }

    public void resume() {
        pause();
        playing = true;
        handler.postDelayed(roll, playDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }
}
