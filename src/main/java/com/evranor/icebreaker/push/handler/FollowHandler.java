/*
 * Parses a follow push, raises a notification with its text and no tap target, and then resyncs
 * the chat list from the server.
 */
package com.evranor.icebreaker.push.handler;

import com.google.gson.Gson;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.push.PushManager;
import com.evranor.icebreaker.push.data.FollowData;

public class FollowHandler extends Handler
{

	@Override
	public void handle(String pushMsgContent)
	{
		FollowData followData = new Gson().fromJson(pushMsgContent,FollowData.class);
		if(followData == null)
		{
			return;
		}
		PushManager.getInstance().dealNotification(null,followData.text,
				buildUserProfile(followData));
		// The sync runs after the notification and is tagged with this class's simple name as the
		// caller.
		ChatModel.getInstance().synchChatListFromServer(getClass().getSimpleName(),false);
	}

}
