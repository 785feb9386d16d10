/*
 * Caches the VIP header's top and bottom text views once, so VipHeaderAdapter can refresh both
 * lines on each bind without repeated lookups.
 */
package com.evranor.icebreaker.view.profile.holder;

import android.view.View;
import android.widget.TextView;

import com.evranor.icebreaker.R;

public class VipHeaderHolder {
	View content;
	TextView top;
	TextView bottom;
	
	public VipHeaderHolder(View content) {
		this.content = content;
		top = (TextView) content.findViewById(R.id.vip_header_top);
		bottom = (TextView) content.findViewById(R.id.vip_header_bottom);
	}

	public void setTop(String top) {
		this.top.setText(top);
	}

	public void setBottom(String bottom) {
		this.bottom.setText(bottom);
	}
}
