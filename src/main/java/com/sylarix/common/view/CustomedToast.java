/*
 * Shows short toasts on the application context; info and error pass a drawable id and centred
 * gravity through to showToast, which builds the toast from the text alone.
 */
package com.sylarix.common.view;

import android.view.Gravity;
import android.widget.Toast;

import com.sylarix.common.BaseApplication;
import com.sylarix.common.R;

public class CustomedToast extends Toast {
    private static void showTipToast(CharSequence s, int id) {
        showToast(s, id, Gravity.CENTER, 0, 0);
    }

    public static void info(CharSequence s) {
        showTipToast(s, R.drawable.toast_info);
    }

    public static void error(CharSequence s) {
        showTipToast(s, R.drawable.toast_error);
    }

    public static void showToast(CharSequence s, int id, int gravity, int xOffset, int yOffset) {
        makeText(BaseApplication.getApplication(), s, Toast.LENGTH_SHORT).show();
    }

    protected CustomedToast() {
        super(null);
    }
}
