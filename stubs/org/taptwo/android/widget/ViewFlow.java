// Stand-in for the ViewFlow library: a horizontal pager over a plain Adapter, one page per item,
// that tells its indicator and its ViewSwitchListener which page is shown.
package org.taptwo.android.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public class ViewFlow extends ViewPager {

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter adapter;
    private FlowIndicator indicator;
    private ViewSwitchListener viewSwitchListener;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switched(position);
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        super.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ViewFlow.this.adapter.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = ViewFlow.this.adapter.getView(position, null, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        switched(getCurrentItem());
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        indicator = flowIndicator;
        indicator.setViewFlow(this);
        switched(getCurrentItem());
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        viewSwitchListener = listener;
    }

    public int getViewsCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void switched(int position) {
        if (adapter == null || position >= adapter.getCount()) {
            return;
        }
        View view = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            // The page is found by its left edge, so before layout the view handed on may be null
            // or another page's; the library passes the view it has loaded.
            if (child.getLeft() == position * getWidth()) {
                view = child;
            }
        }
        if (indicator != null) {
            indicator.onSwitched(view, position);
        }
        if (viewSwitchListener != null) {
            viewSwitchListener.onSwitched(view, position);
        }
    }
}
