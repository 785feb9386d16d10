/*
 * Delayed start of a hunt round: when run, it starts the wave animation and then the search on the
 * given HuntFragment.
 */
package com.evranor.icebreaker.view.hunt;

/**
 * 延迟开始的一次速配: 开始波动动画并发起搜索.
 */
public class HuntDelayRunnable implements Runnable {
	private HuntFragment fragment;

	public HuntDelayRunnable(HuntFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Does nothing if the fragment has detached or its views are not set up by the time the
		// delay ends.
		if (fragment.getActivity() == null || !fragment.afterViews) {
			return;
		}
		fragment.startWave();
		fragment.startSearch();
	}
}
