/*
 * Hides the soft keyboard for whichever view in an activity holds focus, doing nothing when the
 * activity, the focused view or the input method service is missing.
 */
package com.evranor.icebreaker.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class WindowUtil {

	/**
	 * 隐藏软键盘(当前有焦点的输入框)
	 */
	public static void hideSoftInputView(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
