/*
 * Adds status, userId and text to the cid and chat fields inherited from PushData.
 */
package com.evranor.icebreaker.push.data;

/**
 * 好友状态推送(邀请,接受邀请...), 也作为EventBus事件刷新好友状态
 */
public class CurrentStatusData extends PushData
{
	/**
	 * 状态, 对应AlertType的名字
	 */
	public String status;

	public String userId;

	public String text;
}
