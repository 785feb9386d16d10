/*
 * Caches the views of a one-line profile row with an icon, label, extra label and next arrow.
 * Click listeners go on the whole row view rather than on any single child.
 */
package com.evranor.icebreaker.view.profile.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.sylarix.common.util.ImageLoaderUtils;

public class SingleLineWithNextHolder {
	public View content;
	ImageView icon;
	TextView label;
	TextView extLabel;
	public ImageView next;
	private String nextActionUrl;
	
	public SingleLineWithNextHolder(View content) {
		this.content = content;
		this.icon = (ImageView) content.findViewById(R.id.profile_single_line_item_with_next_icon);
		this.label = (TextView) content.findViewById(R.id.profile_single_line_item_with_next_label);
		this.extLabel = (TextView) content.findViewById(R.id.profile_single_line_item_with_next_ext_label);
		this.next = (ImageView) content.findViewById(R.id.profile_single_line_item_with_next_next);
	}

	/**
	 * The listener is set on content, so a tap anywhere in the row triggers it.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		content.setOnClickListener(listener);
	}
	
	public void setLabel(String label) {
		this.label.setText(label);
	}

	/**
	 * Loads the image from the URL, sized to the icon view's width and height at the moment of the
	 * call.
	 */
	public void setIcon(String httpUrl) {
		ImageLoaderUtils.displayImageView(icon, httpUrl, icon.getWidth(), icon.getHeight(), 0, ImageLoaderUtils.ImageShape.rectangle);
	}

	public void setNextActionUrl(String nextActionUrl) {
		this.nextActionUrl = nextActionUrl;
	}
}
