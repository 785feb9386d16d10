/*
 * Alert push body: the inherited cid and chat fields plus a text.
 */
package com.evranor.icebreaker.push.data;

/**
 * 提醒推送
 */
public class AlertData extends PushData
{
	public String text;
}
