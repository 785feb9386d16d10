/*
 * Lazily created singleton that reads package details through the PackageManager. getAppId and the
 * version getters use the application context from IceApplication, while getAppMetaData uses the
 * context it is given. Lookups that fail with NameNotFoundException fall back to 0 or null instead
 * of throwing.
 */
package com.evranor.icebreaker.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evranor.icebreaker.IceApplication;

/**
 * 应用信息: 包名, 版本, manifest里的meta-data
 */
public class AppManager {

	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public String getAppId() {
		return IceApplication.getContext().getPackageName();
	}

	public int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? null : info.versionName;
	}

	/**
	 * application下meta-data的值, 没有时返回null
	 */
	public String getAppMetaData(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData == null) {
				return null;
			}
			// Bundle values may be ints or booleans; String.valueOf turns them into text, e.g. an
			// integer 42 becomes "42".
			Object value = ai.metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private PackageInfo getPackageInfo() {
		Context context = IceApplication.getContext();
		try {
			// Flags 0 is enough, since only versionCode and versionName are read from the result.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
