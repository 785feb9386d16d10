/*
 * Renders the diamond header row from a list of row maps. It reuses recycled row views by keeping
 * a DiamondHeaderHolder in each view's tag, and it copies the map's "bottom" entry into that
 * holder.
 */
package com.evranor.icebreaker.view.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.profile.holder.DiamondHeaderHolder;

import java.util.List;
import java.util.Map;

/**
 * @desc 我的钻石Header
 */
public class DiamondHeaderAdapter extends HeaderAdapter {

    public DiamondHeaderAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiamondHeaderHolder itemHolder;

        // A fresh view is inflated and given a holder only when the list has no recycled view; a
        // recycled view already carries its holder in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_profile_header_diamond, null);
            itemHolder = new DiamondHeaderHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (DiamondHeaderHolder) convertView.getTag();
        }
        // The "bottom" entry is cast to String, so it must hold a String or be absent;
        // SeparatedListAdapter replaces this entry when an account event arrives.
        itemHolder.setBottom((String) data.get(position).get("bottom"));

        return convertView;
    }

}
