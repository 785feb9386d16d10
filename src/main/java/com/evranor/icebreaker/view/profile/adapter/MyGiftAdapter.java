/*
 * Grid adapter over gift items. Each cell's MyGiftHolder gets the icon, the name and an "x"+count
 * label. It also gets the item's id, count, diamond worth, descriptions and exchange flag, so a
 * click handler can read everything from the clicked view's tag. All cells share one click
 * listener, which forwards the view to the GiftItemListener.
 */
package com.evranor.icebreaker.view.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.assist.ItemData;
import com.evranor.icebreaker.view.profile.holder.MyGiftHolder;

import java.util.List;

/**
 * @desc 我的礼物格子: 图标, 名称, 数量. 格子的tag是它的MyGiftHolder, 点击交给GiftItemListener.
 */
public class MyGiftAdapter extends BaseAdapter {
    private List<ItemData> data;
    private LayoutInflater layoutInflater;
    /**
     * Optional, and it may be set after cells are bound, because the shared listener reads it on
     * each click. Clicks are dropped while it is null.
     */
    private GiftItemListener itemListener;

    public MyGiftAdapter(Context context, List<ItemData> data) {
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setItemListener(GiftItemListener itemListener) {
        this.itemListener = itemListener;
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
        MyGiftHolder holder;
        // New cells inflate the layout and keep their holder as tag. Recycled cells reuse that
        // holder, so every field below must be rewritten for the new position.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_profile_item_mygift, parent, false);
            holder = new MyGiftHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyGiftHolder) convertView.getTag();
        }
        ItemData item = getItem(position);
        holder.setIcon(item.image);
        holder.setTop(item.name);
        // Count label: for example, totalCnt 3 shows "x3".
        holder.setBottom("x" + item.totalCnt);
        holder.giftId = item.id;
        holder.totalCnt = item.totalCnt;
        holder.worthDiamond = item.worthDiamond;
        holder.extDesc = item.extDesc;
        holder.canExchange = item.canExchange;
        holder.itemDesc = item.itemDesc;

        // The same listener object is set on every bind, whether the cell is new or recycled.
        convertView.setOnClickListener(clickListener);
        return convertView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.clickItem(v);
            }
        }
    };

    public interface GiftItemListener {
        void clickItem(View view);
    }
}
