/*
 * Click listener that starts a hunt on the given fragment through onHuntClick, instead of waiting
 * for the countdown.
 */
package com.evranor.icebreaker.view.hunt;

import android.view.View;

/**
 * 点击倒计时标题: 不再等待, 立即开始速配.
 */
public class TimingTitleClickListener implements View.OnClickListener {
	private HuntFragment fragment;

	public TimingTitleClickListener(HuntFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onHuntClick();
	}
}
