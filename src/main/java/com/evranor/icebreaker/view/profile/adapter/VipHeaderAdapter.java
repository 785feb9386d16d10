/*
 * Binds each map in the list to the VIP header layout, putting its "top" and "bottom" values into
 * a VipHeaderHolder that is kept on the row view's tag so a reused row skips inflation and view
 * lookups.
 */
package com.evranor.icebreaker.view.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.profile.holder.VipHeaderHolder;

import java.util.List;
import java.util.Map;

public class VipHeaderAdapter extends HeaderAdapter {
	public VipHeaderAdapter(Context context, List<Map<String,Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VipHeaderHolder itemHolder = null;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.fragment_profile_header_vip, null);
			itemHolder = new VipHeaderHolder(convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (VipHeaderHolder) convertView.getTag();
		}
		// Both values are cast to String, so any other non-null type under these keys throws
		// ClassCastException.
		itemHolder.setTop((String)data.get(position).get("top"));
		itemHolder.setBottom((String)data.get(position).get("bottom"));
		return convertView;
	}
}
