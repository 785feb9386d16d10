/*
 * Puts a loaded cover bitmap into ArenaDetailActivity's headerIcon rather than the view the loader
 * passed; a null bitmap or missing header leaves it untouched.
 */
package com.evranor.icebreaker.view.arena;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 擂台封面加载完成后显示在详情页头部.
 */
public class CoverLoadCallback extends SimpleImageLoadingListener {
	private ArenaDetailActivity activity;

	public CoverLoadCallback(ArenaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && activity.headerIcon != null) {
			activity.headerIcon.setImageBitmap(loadedImage);
		}
	}
}
