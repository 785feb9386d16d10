/*
 * Opens the arena detail page for a row in ArenaRankActivity through
 * ArenaItemClickListener.openDetail; rows whose tag is not ArenaDetailData are ignored.
 */
package com.evranor.icebreaker.view.arena;

import android.view.View;

import com.evranor.icebreaker.remote.data.arena.ArenaDetailData;

/**
 * 我的擂台列表项点击: 打开擂台详情.
 */
public class ArenaRankItemClickListener implements View.OnClickListener {
	private ArenaRankActivity activity;

	public ArenaRankItemClickListener(ArenaRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof ArenaDetailData) {
			ArenaItemClickListener.openDetail(activity, (ArenaDetailData) v.getTag());
		}
	}
}
