/*
 * Holds the server base URL and the build mode read from app resources. At startup it sends an
 * init request whose reply corrects the clock, stores the salt and refreshes the upload token.
 */
package com.evranor.icebreaker.config;

import android.app.Application;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.InitAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.InitData;
import com.sylarix.common.util.TimeUtil;

public class AppConfig {
	/**
	 * This initializer runs while mode is still null, so isDev is false and the second address
	 * applies until init recomputes it.
	 */
	public static String URL_DOMAIN = isDev()? "http://192.168.10.197:8080/gswz/ishang.ni" : "http://203.0.113.10:8080/gswz/ishang.ni";

	private static String env;
	private static String mode;

	public static void init(Application app){
		env = app.getString(R.string.env);
		mode = app.getString(R.string.mode);
		// Recomputed after env and mode are loaded, so a debug build switches to the first
		// address.
		URL_DOMAIN = isDev()? "http://192.168.10.197:8080/gswz/ishang.ni" : "http://203.0.113.10:8080/gswz/ishang.ni";
		initAppRequest();
	}



	private static void initAppRequest() {
		InitAction initAction = new InitAction();
		initAction.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				if (action.isSuccess()) {
					InitData data = initAction.getData(InitData.class);
					// A missing server time becomes 0 before it is passed to TimeUtil.proofTime.
					if(action.getDataWrapper().t == null){
						data.t = 0;
					}else {
						data.t = action.getDataWrapper().t;
					}
					TimeUtil.proofTime(data.t);
					ModelManager.getMemoryModel().setSalt(data.encryptStr);
					ModelManager.getGlobalModel().updateQnToken(true);
				}
			}
		}).enquene(null);
	}


	public static boolean isDev(){
		// The comparison ignores case, and a null mode, as before init, counts as not dev.
		if("debug".equalsIgnoreCase(mode)){
			return true;
		}
		return false;
	}
}
