/*
 * Opens the detail screen for one emoticon package when its row is clicked. The listener holds the
 * adapter and the row's group and child indices. On click it looks that package up in the
 * adapter's categories and passes it to EmojiPackageDetail.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdetec.bqmmsdk.ui.store.EmojiPackageDetail;

import java.io.Serializable;

final class DetailClickListener implements View.OnClickListener {

    final ExpandableListViewAdapter adapter;
    private final int groupIndex;
    private final int childIndex;

    DetailClickListener(ExpandableListViewAdapter self, int group, int child) {
        adapter = self;
        groupIndex = group;
        childIndex = child;
    }

    // 进入列表详情页的监听
    @Override
    public final void onClick(View l) {
        Intent in = new Intent(adapter.mContext, EmojiPackageDetail.class);
        Bundle bundle = new Bundle();
        // The package travels as a Serializable extra, so the cast throws at click time if the
        // model is not Serializable. The reading side must use this exact key string.
        bundle.putSerializable("EmoticionPackages",
                (Serializable) adapter.categories.get(groupIndex)
                        .getEmoticonPackages().get(childIndex));
        in.putExtras(bundle);
        adapter.mContext.startActivity(in);
    }
}
