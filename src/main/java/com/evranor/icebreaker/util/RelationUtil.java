/*
 * Turns a relation code string into a display label by comparing it with the string form of each
 * UserProfileData.Relation value.
 */
package com.evranor.icebreaker.util;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

public class RelationUtil {

	/**
	 * 关系值转为显示文字, 例如"2"为"朋友"; 未知或无文字的关系返回defaultText
	 */
	public static String relation(String defaultText, String relation) {
		if (relation == null) {
			return defaultText;
		}
		// Matching is on text, so a code with spaces or leading zeros matches nothing.
		if (String.valueOf(UserProfileData.Relation.Stranger.getValue()).equals(relation)) {
			return "陌生人";
		} else if (String.valueOf(UserProfileData.Relation.Friend.getValue()).equals(relation)) {
			return "朋友";
		} else if (String.valueOf(UserProfileData.Relation.Follow.getValue()).equals(relation)) {
			return "关注";
		} else if (String.valueOf(UserProfileData.Relation.Followed.getValue()).equals(relation)) {
			return "被关注";
		}
		return defaultText;
	}
}
