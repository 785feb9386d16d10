/*
 * Queue position record naming the matched profile, with boxed counts that stay null when absent.
 */
package com.evranor.icebreaker.remote.data.queue;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

/**
 * 我的排队
 */

public class QueueData {

	public UserProfileData matcher;
	/**
	 * 对方的人数
	 */
	public  Integer totalCnt;
	/**
	 * 当前排队位置名次
	 */
	public  Integer myPosition;
	/**
	 * 类型：friendQueue：好友申请排队
	 */
	public  String type;
	/**
	 * 会话Id
	 */
	public String cid;

}
