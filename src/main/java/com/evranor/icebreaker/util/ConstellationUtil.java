/*
 * Maps a birth date to a zodiac sign name using a cutoff day for each month.
 */
package com.evranor.icebreaker.util;

import java.util.Calendar;
import java.util.Date;

public class ConstellationUtil {

	/** 每月中换星座的日子(1月至12月) */
	private static final int[] EDGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

	/** 从1月上旬(摩羯座)起的星座 */
	private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
			"双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

	/**
	 * 生日对应的星座, 例如4月1日为白羊座; 生日为空返回空串
	 */
	public static String calculateConstellation(Date birthday) {
		if (birthday == null) {
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(birthday);
		// Calendar months are zero-based, matching the array indexes.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Before the cutoff keeps the month's sign, otherwise the next one: December 25 gives
		// month 11, 25 >= 22, index 12, which is why the sign list repeats its first entry at the
		// end.
		return day < EDGE_DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
	}
}
