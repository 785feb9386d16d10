/*
 * Starts downloading an emoticon package from its list row and switches that row's button to the
 * in-progress look at once. getChildView creates one listener per bind, with the current group and
 * child indices and the list as parent. On click the listener checks the network and hands a
 * DOWNLOADING entry to DownloadManager. It then sets the package model's downstate to "2" and
 * restyles the visible row's button, which it finds by the id getChildView gave that row.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixdetec.baseframe.utils.SystemTool;
import com.ixdetec.bqmmsdk.ResourceUtils;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.utils.CacheFiles;
import com.ixdetec.bqmmsdk.utils.EmojiDownEntry;
import com.ixdetec.bqmmsdk.widget.AnimDownloadProgressButton;

final class DownloadClickListener implements View.OnClickListener {

    final ExpandableListViewAdapter adapter;
    private final int groupIndex;
    private final int childIndex;
    private final ViewGroup parent;

    DownloadClickListener(ExpandableListViewAdapter owner, int group, int child, ViewGroup p) {
        adapter = owner;
        groupIndex = group;
        childIndex = child;
        parent = p;
    }

    // 进入下载流程的监听
    @Override
    public final void onClick(View paramView) {
        // Without a network only a message is shown; the model and the button stay unchanged.
        if (!SystemTool.checkNet(adapter.mContext)) {
            CacheFiles.showMessage(adapter.mContext, "");
        } else {
            EmojiDownEntry down = new EmojiDownEntry();
            down.status = EmojiDownEntry.DownLoadStatus.DOWNLOADING;
            down.setEmoticonPackage(adapter.categories.get(groupIndex)
                    .getEmoticonPackages().get(childIndex));
            DownloadManager.getInstance();
            DownloadManager.startDownload(down);
            // 设置这个下载按钮的状态
            adapter.categories.get(groupIndex)
                    .getEmoticonPackages().get(childIndex)
                    .setDownstate("2");
            // The row is found by the flat position id that getChildView sets on each child view;
            // 403 is the download button's id inside that row.
            View button = parent.findViewById(adapter.getFlatChildPosition(groupIndex, childIndex)).findViewById(
                            (403));
            // These calls repeat the downstate "2" branch of getChildView, so the button shows
            // progress now instead of waiting for the list to rebind.
            if (button != null && button instanceof AnimDownloadProgressButton) {
                int textColorId = ResourceUtils.getResourceId(adapter.mContext, "color", "bqmm_download_button_text_color_downloading");
                if (textColorId == 0) {
                    ((AnimDownloadProgressButton) button).w(0xFFFFFFFF);
                } else {
                    ((AnimDownloadProgressButton) button).w(adapter.mContext.getResources().getColor(textColorId));
                }
                ((AnimDownloadProgressButton) button).setState(1);
                ((AnimDownloadProgressButton) button).setEnabled(false);
                ((AnimDownloadProgressButton) button).a("", -1);
            }
        }
    }
}
