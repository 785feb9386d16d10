/*
 * Keeps a grid cell's image view in its tag so that EmoticonGridAdapter can reuse it for recycled
 * cells.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.widget.ImageView;

final class GridViewHolder {
    final EmoticonGridAdapter owner;
    ImageView image;

    /**
     * 构造函数
     */
    GridViewHolder(EmoticonGridAdapter data) {
        owner = data;
    }


}
