/*
 * Non-instantiable holder of three constants that alias UserType values, so callers can name a
 * login platform through this class.
 */
package com.evranor.icebreaker.login;

import com.evranor.icebreaker.remote.request.user.ThridPartyLoginRequest.UserType;

/**
 * 第三方登录的平台, 即登录请求里的账号类型(ThridPartyLoginRequest.UserType)
 */
public final class LoginType {

	public static final UserType wechat = UserType.wechat;
	public static final UserType weibo = UserType.weibo;
	public static final UserType qq = UserType.qq;

	private LoginType() {
	}
}
