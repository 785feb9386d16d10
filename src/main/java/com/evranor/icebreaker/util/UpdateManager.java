/*
 * Collects version data in the constructor and shows at most one AlertDialog per showUpdate call.
 * versionCode is boxed, so a missing value is null and suppresses the dialog, as do a missing url
 * or a finishing activity.
 */
package com.evranor.icebreaker.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 版本更新提示: 服务端版本高于本机时弹框, 更新时用浏览器下载安装包; force为"y"时不能取消
 */
public class UpdateManager {

	private final Activity activity;
	private final Integer versionCode;
	private final int clientCode;
	private final String url;
	private final String updateLog;
	private final String newVersion;
	private final String force;

	/**
	 * @param newMd5 安装包的MD5; 安装包由浏览器下载, 不经这里校验, 所以不使用
	 */
	public UpdateManager(Activity activity, Integer versionCode, int clientCode, String url,
			String updateLog, String newVersion, String force, String newMd5) {
		this.activity = activity;
		this.versionCode = versionCode;
		this.clientCode = clientCode;
		this.url = url;
		this.updateLog = updateLog;
		this.newVersion = newVersion;
		this.force = force;
	}

	public void showUpdate() {
		// E.g. versionCode 12 with clientCode 11 shows the dialog; 11 or less returns at once.
		if (versionCode == null || versionCode <= clientCode || url == null || activity.isFinishing()) {
			return;
		}
		// Case-insensitive, so "Y" forces too; any other value, null included, allows dismissal.
		final boolean isForce = "y".equalsIgnoreCase(force);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle("发现新版本" + (newVersion == null ? "" : newVersion))
				.setMessage(updateLog)
				.setCancelable(!isForce)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
						// The update button dismisses the dialog, so a forced prompt closes the
						// activity as well.
						if (isForce) {
							// 强制更新: 不更新不能继续使用
							activity.finish();
						}
					}
				});
		// A forced prompt has no dismiss button and can't be cancelled, leaving only the update
		// action.
		if (!isForce) {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}
}
