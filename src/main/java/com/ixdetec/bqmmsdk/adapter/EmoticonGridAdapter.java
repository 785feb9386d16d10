/*
 * Feeds a grid of emoticon thumbnails. Each cell is built in code on first use, and its image view
 * is kept in a GridViewHolder stored as the cell's tag so that recycled cells reuse it. The
 * compact flag, fixed at construction, picks between a shorter cell with a small thumbnail at the
 * bottom center and a taller cell whose image fills it. Glide loads the thumbnail from each
 * emoticon's getThumbail value on every getView call.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.ResourceUtils;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.thirdparty.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EmoticonGridAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference and read directly by getCount and getItem, so changes
     * to it appear once the grid is notified.
     */
    private List<Emoticon> emoticons;
    private Context mContext;
    private boolean compact;

    public EmoticonGridAdapter(List<Emoticon> e, Context mc, boolean co) {
        mContext = mc;
        emoticons = e;
        compact = co;
    }

    @Override
    public final int getCount() {
        return this.emoticons.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.emoticons.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on each call, but the stored one replaces it when a recycled cell
        // is passed in.
        GridViewHolder holder = new GridViewHolder(this);
        Emoticon emoticon = (Emoticon) getItem(position);
        if (convertView == null) {
            if (compact) {
                // 紧凑模式：较矮的格子和固定大小的缩略图
                Context context = this.mContext;
                // The id map sits in the root's tag only so that the image can be found by key
                // just below; it is overwritten with the holder at the end of the branch.
                Map<String, Integer> ids = new HashMap<String, Integer>();
                RelativeLayout root = new RelativeLayout(context);
                // -1 is MATCH_PARENT for both width and height.
                root.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
                RelativeLayout layout = new RelativeLayout(context);
                // Compact cells are 60dp tall with 5dp padding on each side and at least 65dp
                // wide.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1,
                        DensityUtils.dip2px(context, 60.0f));
                layout.setPadding(DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f),
                        DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f));
                layout.setMinimumWidth(DensityUtils.dip2px(context, 65.0f));
                layout.setLayoutParams(layoutParams);
                ImageView image = new ImageView(context);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context,
                        40.0f), DensityUtils.dip2px(context, 40.0f));
                // Rules 12 and 14 are ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL, which put the
                // 40dp thumbnail at the bottom center of the cell.
                imageParams.addRule(12);
                imageParams.addRule(14);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setId(7011);
                ids.put("", 7011);
                image.setLayoutParams(imageParams);
                layout.addView(image);
                root.addView(layout);
                root.setTag(ids);
                // The lookup must use the same key that was put into the map above, and it must
                // run before the tag is replaced with the holder.
                holder.image = ((ImageView) root.findViewById(((Integer) ((Map) root.getTag()).get("")).intValue()));
                convertView = root;
            } else {
                Context context = this.mContext;
                Map<String, Integer> ids = new HashMap<String, Integer>();
                RelativeLayout root = new RelativeLayout(context);
                root.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
                RelativeLayout layout = new RelativeLayout(context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1,
                        DensityUtils.dip2px(context, 80.0f));
                layout.setPadding(DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f),
                        DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f));
                layout.setMinimumWidth(DensityUtils.dip2px(context, 65.0f));
                layout.setLayoutParams(layoutParams);
                ImageView image = new ImageView(context);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(-1, -1);
                imageParams.addRule(12);
                imageParams.addRule(14);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setId(701);
                ids.put("grid_img", 701);
                image.setLayoutParams(imageParams);
                layout.addView(image);
                root.addView(layout);
                root.setTag(ids);
                holder.image = ((ImageView) root.findViewById(((Integer) ((Map) root.getTag()).get("grid_img")).intValue()));
                convertView = root;
            }
            // Storing the holder as the tag is what lets the else branch recover the image view
            // from a recycled cell.
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // The load runs on every bind, recycled cells included, so a reused cell gets the current
        // emoticon's thumbnail. The placeholder drawable's id is looked up by name at runtime.
        Glide.with(this.mContext).load(emoticon.getThumbail()).placeholder(ResourceUtils.getResourceId(this.mContext, "drawable", "")).into(holder.image);
        return convertView;
    }

}
