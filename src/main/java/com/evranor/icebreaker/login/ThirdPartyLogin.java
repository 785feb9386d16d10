/*
 * Runs a third-party login in three stages. login picks the platform and asks ShareSDK for the
 * user's profile. onComplete, on the main thread, lets the listener stop the login twice: once on
 * the raw profile, and once on a UserInfo built from the platform's stored record. loginByUid then
 * calls the server with the platform user id and passes the result to YWLogin. initSDK should run
 * first, because loginByUid passes the activity it stores. Errors and cancels only show a toast.
 */
package com.evranor.icebreaker.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.evranor.icebreaker.chat.YWLogin;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.user.ThridPartyLoginAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.remote.request.user.ThridPartyLoginRequest.UserType;
import com.sylarix.common.view.CustomedToast;

import java.util.HashMap;

/**
 * 第三方登录: 先经ShareSDK在平台授权并取用户资料, 再以平台的用户id登录本应用
 */
public class ThirdPartyLogin implements PlatformActionListener {

	private Activity activity;
	private OnLoginListener loginListener;
	/**
	 * Set by login and read later by loginByUid, so a second login before the first finishes
	 * changes the type sent.
	 */
	private UserType loginType;
	/** 平台回调不在主线程, 切回主线程处理 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void setOnLoginListener(OnLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void initSDK(Activity activity) {
		this.activity = activity;
		ShareSDK.initSDK(activity);
	}

	public void login(UserType type) {
		loginType = type;
		Platform platform = ShareSDK.getPlatform(platformName(type));
		// No platform: nothing starts, and no callback or toast follows.
		if (platform == null) {
			return;
		}
		platform.setPlatformActionListener(this);
		// 授权并获取用户资料, 结果在onComplete/onError/onCancel
		platform.showUser(null);
	}

	/**
	 * ShareSDK的平台名
	 */
	static String platformName(UserType type) {
		switch (type) {
			case wechat:
				return "Wechat";
			case qq:
				return "QQ";
			case weibo:
				return "SinaWeibo";
			default:
				return null;
		}
	}

	@Override
	public void onComplete(final Platform platform, int action, final HashMap<String, Object> res) {
		// Only the user-info action continues; any other completion is ignored.
		if (action != Platform.ACTION_USER_INFOR) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A null listener never stops the login. A false from onSignin returns before the
				// stored record is read.
				if (loginListener != null && !loginListener.onSignin(platform.getName(), res)) {
					return;
				}
				PlatformDb db = platform.getDb();
				// Built from the platform's saved record, not from res.
				UserInfo info = new UserInfo(db.getUserName(), db.getUserIcon(), db.getUserGender());
				if (loginListener != null && !loginListener.onSignUp(info)) {
					return;
				}
				// The server login uses the platform user id, not the name.
				loginByUid(db.getUserId());
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				CustomedToast.info("授权失败");
			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				CustomedToast.info("授权已取消");
			}
		});
	}

	/**
	 * 以平台用户id登录本应用, 成功后同手机号登录: 保存会话, 登录云信
	 */
	private void loginByUid(final String uid) {
		final ThridPartyLoginAction action = new ThridPartyLoginAction(loginType, uid);
		action.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction a) {
				// On success, the login data and uid go to YWLogin with the stored activity, then
				// the Qn token is fetched if it is missing or expired. On failure, the server memo
				// is shown when a wrapper exists.
				if (action.isSuccess()) {
					LoginData data = action.getData(LoginData.class);
					YWLogin.login(activity, data, uid);
					ModelManager.getGlobalModel().updateQnToken();
				} else if (action.getDataWrapper() != null) {
					CustomedToast.info(action.getDataWrapper().memo);
				}
			}
		}).enquene(null);
	}
}
