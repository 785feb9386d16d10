/*
 * Opens the arena detail page from a list row for either ArenaFragment or MyArenasActivity; the
 * static openDetail is also reused by other arena listeners and callbacks to relaunch the page.
 */
package com.evranor.icebreaker.view.arena;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.evranor.icebreaker.remote.data.arena.ArenaDetailData;

/**
 * 擂台列表项点击: 行的tag是ArenaDetailData, 打开擂台详情.
 */
public class ArenaItemClickListener implements View.OnClickListener {
	private Fragment fragment;
	private Activity activity;

	public ArenaItemClickListener(ArenaFragment fragment) {
		this.fragment = fragment;
	}

	public ArenaItemClickListener(MyArenasActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Exactly one of the two fields is set, by whichever constructor ran; a fragment detached
		// from its activity yields null and the click is ignored.
		Context context = activity != null ? activity : fragment.getActivity();
		if (context != null && v.getTag() instanceof ArenaDetailData) {
			openDetail(context, (ArenaDetailData) v.getTag());
		}
	}

	/**
	 * 详情页用getParam(ArenaDetailData.class)读取, 所以以类名为key放入JSON.
	 */
	static void openDetail(Context context, ArenaDetailData data) {
		Intent intent = new Intent(context, ArenaDetailActivity.class);
		intent.putExtra(ArenaDetailData.class.getName(), new Gson().toJson(data));
		context.startActivity(intent);
	}
}
