/*
 * List adapter for purchasable virtual items, one row each. Rows are inflated once and keep a
 * VirtualItemHolder as tag, and the holder is given the adapter's context. Every bind sets the
 * icon, the left label, the item id and the pay button from the ItemData at that position.
 */
package com.evranor.icebreaker.view.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.assist.ItemData;
import com.evranor.icebreaker.view.profile.holder.VirtualItemHolder;

import java.util.List;

/**
 * @desc 可购买的虚拟商品(VIP, 钻石等), 一行一个商品
 */
public class VirtualItemAdapter extends BaseAdapter {
    private Context context;
    private List<ItemData> data;
    private LayoutInflater layoutInflater;

    public VirtualItemAdapter(Context context, List<ItemData> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ItemData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VirtualItemHolder holder;
        if (convertView == null) {
            // Only new rows inflate; a recycled row keeps its holder, and every bind below
            // overwrites all the holder's shown fields.
            convertView = layoutInflater.inflate(R.layout.fragment_profile_item_virtual, parent, false);
            holder = new VirtualItemHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (VirtualItemHolder) convertView.getTag();
        }
        ItemData item = getItem(position);
        // 本地图标优先, 否则加载商品图片
        if (item.iconId != 0) {
            // For example, an item with iconId 0 falls back to its image field, while any non-zero
            // id shows that local drawable.
            holder.setIconWithId(item.iconId);
        } else {
            holder.setIcon(item.image);
        }
        holder.setLeftLabel(item.name);
        holder.setItemId(item.id);
        // The whole ItemData is passed here rather than single fields.
        holder.setPayButton(item);
        return convertView;
    }
}
