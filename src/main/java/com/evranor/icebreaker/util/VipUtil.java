/*
 * Counts the whole days left before a VIP end date in milliseconds, measured against server time.
 */
package com.evranor.icebreaker.util;

import com.sylarix.common.util.TimeUtil;

public class VipUtil {

	/**
	 * 离VIP到期的整天数(按服务器时间, 向零取整); 无到期时间返回-1
	 */
	public static int getLeftDays(Long vipEndDate) {
		if (vipEndDate == null) {
			return -1;
		}
		long leftMs = vipEndDate.longValue() - TimeUtil.getServerTime();
		// Past dates give zero or less: 30 hours past gives -1.
		return (int) (leftMs / (24 * 60 * 60 * 1000L));
	}
}
