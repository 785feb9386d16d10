/*
 * Wraps a single text bar view whose text can be set, or hidden by passing null.
 */
package com.evranor.icebreaker.view.profile.holder;

import android.view.View;
import android.widget.TextView;

import com.evranor.icebreaker.R;

public class TextBarHolder {
	View content;
	TextView text;
	
	public TextBarHolder(View content) {
		this.content = content;
		this.text = (TextView) content.findViewById(R.id.profile_text_bar);
	}

	public void setText(String text) {
		// Visibility is only ever turned off here, so a later non-null text stays hidden.
		if(text == null)
			this.text.setVisibility(View.GONE);
		this.text.setText(text);
	}
}
