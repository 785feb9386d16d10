/*
 * Hides the soft keyboard for the window of the given edit texts, using the last non-null window
 * token among them, and does nothing when none is attached.
 */
package com.evranor.icebreaker.view.heart;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SystemHelper {


	public void hideSoftInput(Context mContext, EditText... mEditTexts) {

		if (mEditTexts != null) {
			IBinder mIBinder = null;
			for (EditText mEditText : mEditTexts) {
				if (mEditText.getWindowToken() != null) {
					// Later fields overwrite earlier ones, so the last attached field's window is
					// used.
					mIBinder = mEditText.getWindowToken();
				}
			}
			if (mIBinder != null) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mIBinder, 0);
			}
		}
	}


}
