/*
 * Given the caller's user id and a two-part "a:b" conversation id, returns the other participant's
 * user id by the same steps as ConversationUtil.parseAnotherUserId. An empty or malformed id gives
 * null.
 */
package com.evranor.icebreaker.util;

import com.sylarix.common.util.StringUtil;

public class ParseAnotherUserIdUtil {

	
	public static Integer parseAnotherUserId(Integer userId,String cid) {
		Integer anotherUserId = null;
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
			
			anotherUserId = UserUtil.parseUserId(anothOpenId);
		} 
		return anotherUserId;
	}
	
	
	
	
}
