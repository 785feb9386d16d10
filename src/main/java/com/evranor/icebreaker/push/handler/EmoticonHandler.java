/*
 * Receives emoticon pushes and ignores them, because handle is empty.
 */
package com.evranor.icebreaker.push.handler;

public class EmoticonHandler extends Handler
{

	@Override
	public void handle(String pushMsgContent)
	{
	}

}
