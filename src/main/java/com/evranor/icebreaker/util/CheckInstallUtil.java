/*
 * Both public checks delegate to isInstalled with a fixed package name, which asks the
 * PackageManager for that package's info.
 */
package com.evranor.icebreaker.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查第三方客户端是否安装
 */
public class CheckInstallUtil {

	private static final String WEIXIN_PACKAGE = "com.tencent.mm";
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";

	public static boolean isWeixinAvilible(Context context) {
		return isInstalled(context, WEIXIN_PACKAGE);
	}

	public static boolean isQQClientAvailable(Context context) {
		return isInstalled(context, QQ_PACKAGE);
	}

	static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
