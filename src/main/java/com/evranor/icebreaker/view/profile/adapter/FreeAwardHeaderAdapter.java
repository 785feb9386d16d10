/*
 * Header adapter whose rows all show the same fixed free-award layout; HeaderAdapter counts the
 * row maps, but none of them is read here.
 */
package com.evranor.icebreaker.view.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evranor.icebreaker.R;

import java.util.List;
import java.util.Map;

/**
 * @desc 免费奖励Header, 只显示固定的头图
 */
public class FreeAwardHeaderAdapter extends HeaderAdapter {

    public FreeAwardHeaderAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are returned unchanged because nothing in the row depends on the
        // position.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_profile_header_free_award, parent, false);
        }
        return convertView;
    }
}
