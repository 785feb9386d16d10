/*
 * Parses an alert push from JSON and passes its text, with a profile built from the push's
 * conversation data, to the shared notification path with no tap target.
 */
package com.evranor.icebreaker.push.handler;

import com.google.gson.Gson;
import com.evranor.icebreaker.push.PushManager;
import com.evranor.icebreaker.push.data.AlertData;

public class AlertHandler extends Handler
{

	@Override
	public void handle(String pushMsgContent)
	{
		AlertData alertData = new Gson().fromJson(pushMsgContent,AlertData.class);
		// A null result, for example from empty content, ends handling with no notification.
		if(alertData == null)
		{
			return;
		}
		PushManager.getInstance().dealNotification(null,alertData.text,
				buildUserProfile(alertData));
	}
}
