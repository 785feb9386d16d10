/*
 * Follow push body: the inherited cid and chat fields plus a text.
 */
package com.evranor.icebreaker.push.data;

/**
 * 关注推送
 */
public class FollowData extends PushData
{
	public String text;
}
