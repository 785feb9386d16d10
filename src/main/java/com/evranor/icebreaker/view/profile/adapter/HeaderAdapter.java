/*
 * Base header adapter over a list of maps. The row count is the list size, or zero when the list
 * is null, and item ids are positions. Subclasses supply getView and inflate rows with the shared
 * inflater.
 */
package com.evranor.icebreaker.view.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * @desc 列表头部Adapter基类, 每行一个Map. data和context给SeparatedListAdapter更新头部用.
 */
public abstract class HeaderAdapter extends BaseAdapter {
    public Context context;
    public List<Map<String, Object>> data;
    /**
     * Built once from the constructor context so that subclasses can inflate their rows.
     */
    protected LayoutInflater layoutInflater;

    public HeaderAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
