/*
 * Holds only the item click callback interface; the private constructor keeps the class from being
 * instantiated.
 */
package com.evranor.icebreaker.view.chat.base.imkit.base;

import android.content.Context;
import android.view.View;

/**
 * 列表项点击.
 */
public final class ItemClick {

    private ItemClick() {
    }

    /**
     * 列表项被点击: sender 为列表所在的页面, position 为项的位置.
     */
    public interface OnItemClickListener {
        void onClick(Context sender, View view, int position);
    }
}
