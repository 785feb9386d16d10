/*
 * Parses conversation ids of the form "openIdA:openIdB", where the first part is the inviter and
 * the second the invitee. It finds the other participant or a given side, and builds the fee
 * label. Each parser returns null for an empty cid or one that doesn't split into exactly two
 * parts.
 */
package com.evranor.icebreaker.util;

import com.evranor.icebreaker.model.ModelManager;
import com.sylarix.common.util.StringUtil;

public class ConversationUtil {

	//cid格式 x:y
	public static Integer parseAnotherUserId(Integer userId,String cid) {
		Integer anotherUserId = null;
		if(!StringUtil.isEmpty(cid)) {
			String[] openIds = cid.split(":");
			if(openIds == null || openIds.length != 2) {
				return null;
			}
			String openId = String.valueOf(UserUtil.buildOpenId(userId));
			String anothOpenId = null;
			// If the caller's open id matches neither part, the first part is still treated as the
			// other user.
			if(openId.equals(openIds[0])) {
				anothOpenId = openIds[1];
			} else {
				anothOpenId = openIds[0];
			}
			
			anotherUserId = UserUtil.parseUserId(anothOpenId);
		} 
		return anotherUserId;
	}
	
	//cid格式 x:y
	public static Long parseAnotherOpenId(Integer userId,String cid) {
		Long anotherOpenId = null;
		if(!StringUtil.isEmpty(cid)) {
			String[] openIds = cid.split(":");
			if(openIds == null || openIds.length != 2) {
				return null;
			}
			String openId = String.valueOf(UserUtil.buildOpenId(userId));
			String anothOpenId = null;
			if(openId.equals(openIds[0])) {
				anothOpenId = openIds[1];
			} else {
				anothOpenId = openIds[0];
			}
			// A non-numeric part makes Long.valueOf throw NumberFormatException out of this
			// method.
			anotherOpenId = Long.valueOf(anothOpenId);
		} 
		return anotherOpenId;
	}
	
	//获取邀请者(true),或者被邀请者（false）
	public static Integer parseUserId(String cid,boolean isInviter) {
		Integer userId = null;
		if(!StringUtil.isEmpty(cid)) {
			String[] openIds = cid.split(":");
			if(openIds == null || openIds.length != 2) {
				return null;
			}
			
			if(isInviter) {
				userId = UserUtil.parseUserId(openIds[0]);
			}else {
				userId = UserUtil.parseUserId(openIds[1]);
			}
		}
		return userId;
	}
	
	/**
	 * 解析谁是发起方
	 * @param cid
	 * @param yourPreCoin
	 * @return
	 */
	public static String buildAuthText(String cid,int yourPreCoin) {
		boolean isInviter = false;
		Integer authUserId = ConversationUtil.parseUserId(cid, true);
		// Only the user whose id is first in cid is the inviter and sees the per-game price, e.g.
		// 5 gives "5钻石/局"; everyone else sees "收费".
		if(authUserId != null && authUserId.intValue() == ModelManager.getMemoryModel().getMyUserId()) {
			isInviter = true;
		}
		
		String auth = isInviter ? (yourPreCoin + "钻石/局") : "收费";
		
		return auth;
	}
	
	public static Integer parseUserIdFromOpenId(String openId) {
		if(StringUtil.isEmpty(openId)) {
			return null;
		}
		// Skips a two-character prefix, so "ab123" gives 123; a one-character id throws
		// StringIndexOutOfBoundsException.
		return Integer.parseInt(openId.substring(2, openId.length()));
	}
	
}
