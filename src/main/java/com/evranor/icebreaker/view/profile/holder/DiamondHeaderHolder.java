/*
 * Looks up the diamond header's bottom text view once, so setBottom can change its text without
 * another lookup.
 */
package com.evranor.icebreaker.view.profile.holder;

import android.view.View;
import android.widget.TextView;

import com.evranor.icebreaker.R;

public class DiamondHeaderHolder {
	View content;
	TextView bottom;
	
	public DiamondHeaderHolder(View content) {
		this.content = content;
		bottom = (TextView) content.findViewById(R.id.diamond_header_bottom);
	}

	public void setBottom(String bottom) {
		this.bottom.setText(bottom);
	}
}
