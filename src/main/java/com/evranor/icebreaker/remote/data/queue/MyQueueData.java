/*
 * Queue summary: diamond count, queue details, total queued users and remaining count.
 */
package com.evranor.icebreaker.remote.data.queue;

/**
 * 我的排队
 */

public class MyQueueData {

	public int diamond;
	public QueueData queue;
	public int totalQueueUser;
	public int leftCnt;

}
