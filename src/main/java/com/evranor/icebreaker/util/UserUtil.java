/*
 * Converts between integer user ids and openIds prefixed with "10".
 */
package com.evranor.icebreaker.util;

public class UserUtil {

	/**
	 * 用户id转云信账号(openId): "10"加9位用户id, 例如1234为10000001234
	 */
	public static Long buildOpenId(Integer userId) {
		if (userId == null) {
			return null;
		}
		// Negative ids put a minus sign mid-string and make Long.valueOf throw.
		return Long.valueOf("10" + String.format("%09d", userId));
	}

	/**
	 * openId转用户id: 去掉前两位, 例如"10000001234"为1234
	 */
	public static Integer parseUserId(String openId) {
		if (openId == null || openId.length() <= 2) {
			return null;
		}
		// Non-digit remainders make Integer.valueOf throw NumberFormatException.
		return Integer.valueOf(openId.substring(2));
	}
}
