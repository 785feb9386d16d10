/*
 * Chat push body: the inherited cid and chat, plus the sender's userId and a text.
 */
package com.evranor.icebreaker.push.data;

/**
 * 聊天推送
 */
public class ChatData extends PushData
{
	public String userId;

	public String text;
}
