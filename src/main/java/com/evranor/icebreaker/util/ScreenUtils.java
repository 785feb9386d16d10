/*
 * Reads width from the context's resource display metrics, so it follows rotation.
 */
package com.evranor.icebreaker.util;

import android.content.Context;

public class ScreenUtils {

	/**
	 * 屏幕宽度(像素)
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
