package com.evranor.icebreaker.login;

import java.util.HashMap;

/**
 * 第三方登录的回调, 返回false则中止登录
 */
public interface OnLoginListener {

	/**
	 * 平台授权成功, res为平台返回的用户资料
	 */
	boolean onSignin(String platform, HashMap<String, Object> res);

	/**
	 * 以平台资料注册/登录本应用之前
	 */
	boolean onSignUp(UserInfo info);
}
