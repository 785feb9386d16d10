/*
 * Starts a screen chosen by ActivityType. ActivitiesManager maps the type to an activity class,
 * and the argument goes into the Intent as an extra. The type then decides between a plain start
 * and a start that returns a result under the type's request code.
 */
package com.evranor.icebreaker.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.evranor.icebreaker.view.base.ActivitiesManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.sylarix.common.flow.FlowParam;

/**
 * 跳转Activity 的逻辑
 */

public class FlowController {
	private static final String TAG = FlowController.class.getSimpleName();

	public static void launchPage(Context context, ActivityType type,
			FlowParam param) {
		Class clazz = ActivitiesManager.getActivityClass(type);
		Intent intent = new Intent(context, clazz);
		putData(intent, param);
		// A result-returning start casts context to Activity, so callers must pass an Activity
		// here and not an application context.
		if(type.isNeedResult()){
			((Activity)context).startActivityForResult(intent, type.getRequestCode());
		}else{
			context.startActivity(intent);
		}
	}

	public static void launchPageByString(Context context, ActivityType type,
			String className, String data) {
		Class clazz = ActivitiesManager.getActivityClass(type);
		Intent intent = new Intent(context, clazz);
		intent.putExtra(className, data);
		// 需要返回结果，否则就直接进行页面跳转
		if (type.isNeedResult()) {
			((Activity) context).startActivityForResult(intent,
					type.getRequestCode());
		} else {
			context.startActivity(intent);
		}
	}

	/**
	 * 将请求参数通过json序列化后放入Intent中，key为参数的类名
	 */
	private static void putData(Intent intent, FlowParam param) {
        if (param != null) {
            String value = new Gson().toJson(param);
            // The key is the runtime subclass name, so a receiver looks up, say, BigImageParam's
            // full class name. A null param adds no extra at all.
            intent.putExtra(param.getClass().getName(), value);
        }
	}
}
