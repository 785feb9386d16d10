/*
 * Adapts a list of T to RecyclerView. onCreateViewHolder inflates the layout that getLayoutId
 * gives for the view type and wraps it in a BaseViewHolder, and onBindViewHolder passes the item
 * at each position to convert. The list passed to the constructor is kept by reference, so the
 * adapter sees later changes made to it. openLoadAnimation picks a set of animators, and
 * onViewAttachedToWindow plays them only for positions beyond the highest one already animated.
 */
package com.sylarix.recycle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.sylarix.recycle.animation.BaseAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T: each item is inflated from a layout and bound in
 * {@link #convert}. With a load animation opened, each item animates the first time it is shown.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int ALPHAIN = 0x00000001;
    public static final int SCALEIN = 0x00000002;
    public static final int SLIDEIN_BOTTOM = 0x00000003;
    public static final int SLIDEIN_LEFT = 0x00000004;
    public static final int SLIDEIN_RIGHT = 0x00000005;

    private static final int ANIMATION_DURATION = 300;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private BaseAnimation loadAnimation;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate first. It is never
     * reset here, so a later choice of animation affects only positions not yet reached.
     */
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty one, so getItemCount always has a list to count.
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        // Layout 0 suits subclasses that override getLayoutId, such as the multi-type adapter.
        this(0, data);
    }

    /**
     * Binds one item to its holder.
     */
    protected abstract void convert(K helper, T item);

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater come from the parent here, so they stay unset until the first
        // holder is created.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        // Inflating with attachToRoot false gives the view the parent's layout params and leaves
        // the attaching to RecyclerView.
        View view = mLayoutInflater.inflate(getLayoutId(viewType), parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Only positions past the highest animated one play, so scrolling back does not replay:
        // after positions 0 to 7 have animated, 3 stays still and 8 animates.
        if (loadAnimation != null && position > lastAnimatedPosition) {
            for (Animator anim : loadAnimation.getAnimators(holder.itemView)) {
                anim.setDuration(ANIMATION_DURATION);
                // Every animator gets the same 300 ms and a linear pace, whatever the
                // BaseAnimation returned.
                anim.setInterpolator(new LinearInterpolator());
                anim.start();
            }
            lastAnimatedPosition = position;
        }
    }

    /**
     * One of ALPHAIN, SCALEIN, SLIDEIN_BOTTOM, SLIDEIN_LEFT, SLIDEIN_RIGHT.
     */
    public void openLoadAnimation(int animationType) {
        switch (animationType) {
            case ALPHAIN:
                loadAnimation = new BaseAnimation() {
                    @Override
                    public Animator[] getAnimators(View view) {
                        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
                    }
                };
                break;
            case SCALEIN:
                loadAnimation = new BaseAnimation() {
                    @Override
                    public Animator[] getAnimators(View view) {
                        return new Animator[]{ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f)};
                    }
                };
                break;
            case SLIDEIN_BOTTOM:
                loadAnimation = new BaseAnimation() {
                    @Override
                    public Animator[] getAnimators(View view) {
                        // The view starts one item height below its place, using the height from
                        // the last measure.
                        return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)};
                    }
                };
                break;
            case SLIDEIN_LEFT:
                loadAnimation = new BaseAnimation() {
                    @Override
                    public Animator[] getAnimators(View view) {
                        // The view starts a full root-view width to the left: with a root 1080
                        // pixels wide it moves from -1080 to 0.
                        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0)};
                    }
                };
                break;
            case SLIDEIN_RIGHT:
                loadAnimation = new BaseAnimation() {
                    @Override
                    public Animator[] getAnimators(View view) {
                        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0)};
                    }
                };
                break;
            default:
                // Any other code, 0 for example, clears the animation, so attached items no longer
                // animate.
                loadAnimation = null;
                break;
        }
    }
}
