package com.evranor.icebreaker.push.data;

import com.evranor.icebreaker.view.chat.MsgContent;

/**
 * 推送数据的公共部分: 会话id和会话的头像,昵称
 */
public class PushData
{
	public String cid;

	/**
	 * 会话信息(icon, title), 与聊天消息里的chat同一结构
	 */
	public MsgContent.Chat chat;
}
