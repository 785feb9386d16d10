/*
 * One queued user: a profile with a flower count defaulting to 0.
 */
package com.evranor.icebreaker.remote.data.queue;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

/**
 * 我的排队
 */

public class QueueUserData {

	/**
	 * 简要信息
	 */
	public UserProfileData profile;

	public int flowerCnt;
}
