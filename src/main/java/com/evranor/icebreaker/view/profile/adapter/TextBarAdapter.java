/*
 * Adapter for section title bars, one row per string; each title is passed to TextBarHolder.
 * getItem returns null past the end of the list or when the list is null.
 */
package com.evranor.icebreaker.view.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.profile.holder.TextBarHolder;

import java.util.List;

/**
 * @desc 分组标题栏, 一个分组一行; 标题为null的分组不显示标题栏
 */
public class TextBarAdapter extends BaseAdapter {
    private List<String> data;
    private LayoutInflater layoutInflater;

    public TextBarAdapter(Context context, List<String> data) {
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public String getItem(int position) {
        // For example, with two titles, position 2 yields null instead of throwing.
        return (data == null || position >= data.size()) ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextBarHolder holder;
        // 标题栏被隐藏后不会再显示, 所以隐藏过的行不复用
        if (convertView == null || !(convertView.getTag() instanceof TextBarHolder)
                || convertView.findViewById(R.id.profile_text_bar).getVisibility() != View.VISIBLE) {
            convertView = layoutInflater.inflate(R.layout.fragment_profile_text_bar, parent, false);
            holder = new TextBarHolder(convertView);
            // The tag lets a later bind reuse this holder; the instanceof check above rejects
            // views tagged with anything else.
            convertView.setTag(holder);
        } else {
            holder = (TextBarHolder) convertView.getTag();
        }
        // The title may be null here, and it goes to the holder as is.
        holder.setText(getItem(position));
        return convertView;
    }
}
