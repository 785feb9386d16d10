/*
 * Challenge push body: the inherited cid and chat fields plus a text.
 */
package com.evranor.icebreaker.push.data;

/**
 * 挑战推送
 */
public class ChallengeData extends PushData
{
	public String text;
}
