package com.sylarix.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sylarix.common.BaseApplication;
import com.sylarix.common.proto.Cancelable;

/**
 * Screen metrics, dip conversion, progress dialog and keyboard helpers.
 */
public class UiUtil {

    private static DisplayMetrics getMetrics() {
        return BaseApplication.getApplication().getResources().getDisplayMetrics();
    }

    public static int dip2Pixel(int dip) {
        return dip2Pixel(dip, BaseApplication.getApplication().getResources());
    }

    /**
     * Rounds to the nearest pixel, e.g. 5 dip on a density of 1.5 gives 8.
     */
    public static int dip2Pixel(int dip, Resources res) {
        return (int) (dip * res.getDisplayMetrics().density + 0.5f);
    }

    public static int pixel2Dip(int pixel) {
        return (int) (pixel / getMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    /**
     * Builds, but does not show, an indeterminate dialog for a running request. Cancelling the
     * dialog (back key) cancels the request.
     */
    public static ProgressDialog showProgress4Request(Context context, final Cancelable request) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (request != null) {
                    request.cancel();
                }
            }
        });
        return dialog;
    }

    /**
     * Null-safe; a dialog whose window is already gone is left alone.
     */
    public static void closeProgress(ProgressDialog progress) {
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was detached with its activity.
            }
        }
    }

    public static void showKeyboard(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
