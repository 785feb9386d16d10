/*
 * Maps an app name to a package, asks the PackageManager for its launch intent and starts it, or
 * shows a toast when there is none.
 */
package com.evranor.icebreaker.util;

import android.content.Context;
import android.content.Intent;

import com.sylarix.common.view.CustomedToast;

/**
 * 打开第三方客户端: "qq"打开QQ, "wechat"打开微信
 */
public class StartThridAppUtil {

	public static void start(Context context, String app) {
		String packageName = null;
		String name = null;
		if ("qq".equals(app)) {
			packageName = "com.tencent.mobileqq";
			name = "QQ";
		} else if ("wechat".equals(app)) {
			packageName = "com.tencent.mm";
			name = "微信";
		}
		if (packageName == null) {
			// Unrecognized names return quietly, with no toast.
			return;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			CustomedToast.info("您还没有安装" + name + "哦");
			return;
		}
		// NEW_TASK lets a context that isn't an Activity start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
