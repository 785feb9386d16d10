/*
 * Turns a chat push into a notification whose tap target is the pushed conversation, showing the
 * pushed text and a profile built from the push.
 */
package com.evranor.icebreaker.push.handler;

import com.google.gson.Gson;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.push.PushManager;
import com.evranor.icebreaker.push.PushMsgTypeDetail;
import com.evranor.icebreaker.push.data.ChatData;
import com.evranor.icebreaker.push.data.TopNotifyData;

public class ChatHandler extends Handler
{

	@Override
	public void handle(String pushMsgContent)
	{
		ChatData pushData = new Gson().fromJson(pushMsgContent, ChatData.class);
		if (pushData == null) { return; }

		ChatParam param = new ChatParam();
		// The prefix is joined as text, so a userId of 123 becomes "10123".
		param.setToUserId("10" + pushData.userId);
		param.setConversationId(pushData.cid);

		TopNotifyData topNotifyData = new TopNotifyData();
		// The type name and this ChatParam together tell the notification which page to open when
		// tapped.
		topNotifyData.type = PushMsgTypeDetail.chat.name();
		topNotifyData.param = param;

		PushManager.getInstance().dealNotification(topNotifyData, pushData.text,
				buildUserProfile(pushData));
	}

}
