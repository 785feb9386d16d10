/*
 * Lazily created singleton wrapping one Handler bound to the main looper, so callbacks run on the
 * main thread whatever thread schedules them.
 */
package com.evranor.icebreaker.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程上的延时回调, 每次schedule在delay毫秒后回调一次, 带上调用方给的timerIndex
 */
public class TimerManager {

	public interface TimerCallback {
		void onTimer(int timerIndex);
	}

	private static TimerManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private TimerManager() {
	}

	public static synchronized TimerManager getInstance() {
		if (instance == null) {
			instance = new TimerManager();
		}
		return instance;
	}

	public void schedule(final int timerIndex, final TimerCallback callback, long delay) {
		if (callback == null) {
			return;
		}
		// No handle is kept, so a scheduled callback can't be cancelled through this class.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.onTimer(timerIndex);
			}
		}, delay);
	}
}
