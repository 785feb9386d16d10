package com.evranor.icebreaker.push;

/**
 * 顶部通知的类型, 决定点击后打开的页面(见HandlerMapper)
 */
public enum PushMsgTypeDetail
{
	/** 聊天, 打开单聊 */
	chat,
	/** 邀请, 打开更多好友 */
	more_friend
}
