/*
 * Opens the full-screen image preview for a challenge image whose URL is the view's String tag,
 * passed as a one-element array from index 0 with ImagePreViewBuilder; other tags are ignored.
 */
package com.evranor.icebreaker.view.arena;

import android.view.View;

import com.evranor.icebreaker.view.common.ImagePreViewBuilder;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;

/**
 * 作品图片点击: tag是图片地址, 打开大图浏览.
 */
public class ImageClickListener implements View.OnClickListener {
	private ArenaDetailActivity activity;

	public ImageClickListener(ArenaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof String) {
			String[] urls = new String[]{(String) v.getTag()};
			activity.startActivity(ImagePreviewActivity.getIntent(activity, urls, 0, ImagePreViewBuilder.class));
		}
	}
}
