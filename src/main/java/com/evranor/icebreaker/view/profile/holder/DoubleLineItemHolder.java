/*
 * Caches the icon, two labels, action button and next arrow of a two-line profile row.
 * setNextVisible switches the row between showing the arrow and showing the button. The two
 * setButton overloads fill the button either with caller text or with a claimed or unclaimed award
 * state.
 */
package com.evranor.icebreaker.view.profile.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;

public class DoubleLineItemHolder {
	View content;
	ImageView icon;
	TextView topLabel;
	TextView bottomLabel;
	public Button button;
	ImageView next;
	
	public DoubleLineItemHolder(View content) {
		this.content = content;
		this.icon = (ImageView) content.findViewById(R.id.profile_double_line_item_icon);
		this.topLabel = (TextView) content.findViewById(R.id.profile_double_line_item_top_text);
		this.bottomLabel = (TextView) content.findViewById(R.id.profile_double_line_item_bottom_text);
		this.button = (Button) content.findViewById(R.id.profile_double_line_item_button);
		this.next = (ImageView) content.findViewById(R.id.profile_double_line_item_button_next);
	}

	public void setNextVisible(boolean displayNext) {
		if(displayNext) {
			next.setVisibility(View.VISIBLE);
			button.setVisibility(View.GONE);
		} else {
			next.setVisibility(View.GONE);
			button.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Null hides the button, but non-null text does not make it visible again; a later
	 * setNextVisible(false) does.
	 */
	public void setButton(String text) {
		if(text == null)
			button.setVisibility(View.GONE);
		this.button.setText(text);
	}
	
	/**
	 * True shows the claimed label, disables clicks and grays the background; false only changes
	 * the text and leaves clickability and background as they were.
	 */
	public void setButton(boolean isGot) {
		if(isGot) {
			button.setText("已领奖");
			button.setClickable(false);
			button.setBackgroundResource(R.drawable.free_award_gray_button);
		} else {
			button.setText("领奖");
		}
	}

	public void setTopLabel(String topLabel) {
		this.topLabel.setText(topLabel);
	}

	public void setBottomLabel(String bottomLabel) {
		this.bottomLabel.setText(bottomLabel);
	}

	public void setIcon(int resId) {
		this.icon.setImageResource(resId);
	}
}
