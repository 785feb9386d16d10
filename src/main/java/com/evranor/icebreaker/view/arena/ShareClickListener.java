/*
 * Opens ArenaDetailActivity's share popup for the current arena with its slogan, cover, the fixed
 * share page address and description; it does nothing before arenaData is set or when the view is
 * detached.
 */
package com.evranor.icebreaker.view.arena;

import android.view.View;

import com.evranor.icebreaker.remote.data.arena.ArenaDetailData;

/**
 * 分享擂台: 弹出分享面板, 标题是擂台口号, 图片是封面.
 */
public class ShareClickListener implements View.OnClickListener {
	private static final String SHARE_URL = "http://images.app.example/share.html";

	private ArenaDetailActivity activity;

	public ShareClickListener(ArenaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArenaDetailData arena = activity.arenaData;
		if (arena == null || v.getParent() == null) {
			return;
		}
		// showPopwindow读取tag作为字符串, 这里不放别的对象
		v.setTag(null);
		activity.showPopwindow(v, arena.slogan, arena.cover, SHARE_URL, arena.desc);
	}
}
