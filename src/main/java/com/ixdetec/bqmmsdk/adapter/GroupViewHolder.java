/*
 * Keeps a category header's title view in its tag so that ExpandableListViewAdapter can rebind
 * recycled headers.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.widget.TextView;

final class GroupViewHolder {
    final ExpandableListViewAdapter adapter;
    TextView title;

    /**
     * 构造函数
     */
    GroupViewHolder(ExpandableListViewAdapter owner) {
        adapter = owner;
    }
}
