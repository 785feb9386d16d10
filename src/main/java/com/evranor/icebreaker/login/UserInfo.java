/*
 * Immutable holder of a name, icon and gender from the platform record, set in the constructor and
 * only read afterwards.
 */
package com.evranor.icebreaker.login;

/**
 * 第三方平台的用户资料
 */
public class UserInfo {

	private String userName;
	private String userIcon;
	/** 性别: "m"男, "f"女, 其它未知 */
	private String userGender;

	public UserInfo(String userName, String userIcon, String userGender) {
		this.userName = userName;
		this.userIcon = userIcon;
		this.userGender = userGender;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserGender() {
		return userGender;
	}
}
