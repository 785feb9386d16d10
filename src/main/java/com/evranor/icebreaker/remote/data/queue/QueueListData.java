/*
 * Own position and flower count, plus the list of queued users.
 */
package com.evranor.icebreaker.remote.data.queue;

import java.util.List;

/**
 * 我的排队
 */

public class QueueListData {

	public int myPosition;
	public int myFlowerCnt;
	public List<QueueUserData> list;
}
