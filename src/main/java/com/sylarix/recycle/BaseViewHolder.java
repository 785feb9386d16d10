package com.sylarix.recycle;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.sylarix.common.util.ImageLoaderUtils;

/**
 * Holder of one item view; finds child views by id once and keeps them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Invisible views are GONE.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * Loads a remote image into an ImageView, at width x height pixels in the given shape.
     */
    public BaseViewHolder setImageUri(int viewId, String url, int width, int height, int radius,
                                      ImageLoaderUtils.ImageShape shape) {
        ImageView view = getView(viewId);
        ImageLoaderUtils.displayImageView(view, url, width, height, radius, shape);
        return this;
    }

    /**
     * Sets the view's size; margins (left, top, right, bottom) are changed only when given.
     */
    public BaseViewHolder setLinearlayoutParams(int viewId, int width, int height, int[] margins) {
        View view = getView(viewId);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        if (margins != null && lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        view.setLayoutParams(lp);
        return this;
    }

    /**
     * Attaches a nested list; without a layout manager of its own it scrolls horizontally.
     */
    public BaseViewHolder setRecyleAdapter(int viewId, RecyclerView.Adapter adapter, Context context) {
        RecyclerView view = getView(viewId);
        if (view.getLayoutManager() == null) {
            view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
        view.setAdapter(adapter);
        return this;
    }

    /**
     * A banner that turns a page every 3 s. With more than one page (multiPage) it shows dots;
     * otherwise it stays on its page without dots.
     */
    public BaseViewHolder setRollPagerView(int viewId, Context context, boolean multiPage, PagerAdapter adapter) {
        RollPagerView view = getView(viewId);
        view.setPlayDelay(3000);
        view.setAnimationDurtion(500);
        view.setAdapter(adapter);
        if (multiPage) {
            view.setHintView(new ColorPointHintView(context, Color.WHITE, Color.GRAY));
        } else {
            view.setHintView(null);
            view.pause();
        }
        return this;
    }
}
