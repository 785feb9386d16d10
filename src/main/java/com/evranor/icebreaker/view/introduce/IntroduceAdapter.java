/*
 * Adapter for the introduction pager, with three pages. Each page is a full-size centred white
 * TextView whose text and background color are taken from parallel arrays by position.
 */
package com.evranor.icebreaker.view.introduce;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 引导页: 每页一句介绍, 最后一页可左滑进入.
 */
public class IntroduceAdapter extends BaseAdapter {
    private static final String[] PAGES = {"撩妹撩汉,就上撩聊APP!", "破冰速配, 一键找到聊友", "撩妹撩汉&脱单神器!"};
    /**
     * ARGB colors matched to PAGES by index. The two arrays must be the same length, or getView
     * goes past the end of this one.
     */
    private static final int[] COLORS = {0xff9b6cff, 0xffff7aa8, 0xff59c3ff};

    private IntroduceActivity activity;

    public IntroduceAdapter(IntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public String getItem(int position) {
        return PAGES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, and all its properties are set again below, so nothing
        // from its previous page is left.
        TextView page = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        page.setGravity(Gravity.CENTER);
        page.setTextSize(22);
        page.setTextColor(Color.WHITE);
        page.setBackgroundColor(COLORS[position]);
        page.setText(getItem(position));
        return page;
    }
}
