/*
 * Starts MyArenasActivity from ArenaFragment, skipping the click while the fragment is not
 * attached to an activity.
 */
package com.evranor.icebreaker.view.arena;

import android.content.Intent;
import android.view.View;

/**
 * "我参加的擂台"的查看按钮: 打开我参加的擂台列表.
 */
public class AttendClickListener implements View.OnClickListener {
	private ArenaFragment fragment;

	public AttendClickListener(ArenaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() != null) {
			fragment.startActivity(new Intent(fragment.getActivity(), MyArenasActivity.class));
		}
	}
}
