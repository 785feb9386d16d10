package com.evranor.icebreaker.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

import com.evranor.icebreaker.IceApplication;

/**
 * Static UI helpers: one hides the soft keyboard for a window token using the application context,
 * the other shows a list dialog pinned to the bottom of the screen.
 */
public class UIHelper {

	/**
	 * 底部菜单的点击: id为选项下标, -1为未选择就关闭
	 */
	public interface IMenuOnClick {
		void onclick(int id);
	}

	public static void hideInputMethod(IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) IceApplication.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && windowToken != null) {
			imm.hideSoftInputFromWindow(windowToken, 0);
		}
	}

	/**
	 * 屏幕底部的选项菜单
	 */
	public static void showBottomMenu(Activity activity, String title, String[] choices, final IMenuOnClick onClick) {
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setItems(choices, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (onClick != null) {
							onClick.onclick(which);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (onClick != null) {
							onClick.onclick(-1);
						}
					}
				})
				.create();
		// The window exists once create() has run, so gravity is set before show().
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}
}
