/*
 * Lets each item choose its layout. getItemViewType returns the item's own type, RecyclerView
 * passes that type to onCreateViewHolder, and getLayoutId maps it to the layout registered by
 * addItemType.
 */
package com.sylarix.recycle;

import android.util.SparseIntArray;

import com.sylarix.recycle.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter whose items pick their layout by {@link MultiItemEntity#getItemType()}; each type's
 * layout is registered with {@link #addItemType}.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // A type never registered maps to 0, the SparseIntArray default.
        return layouts.get(viewType);
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        // Registering a type again replaces its layout.
        layouts.put(type, layoutResId);
    }
}
