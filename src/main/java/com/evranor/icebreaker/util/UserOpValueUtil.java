/*
 * True only when every set bit of the mask is also set in opValue.
 */
package com.evranor.icebreaker.util;

/**
 * 用户操作值(opValue)按位开关, 例如checkOpValue(18, 16)为true
 */
public class UserOpValueUtil {

	public static boolean checkOpValue(int opValue, int bit) {
		return (opValue & bit) == bit;
	}
}
