/*
 * Parses a challenge push and shows its text as a notification with no tap target, using the
 * shared profile builder.
 */
package com.evranor.icebreaker.push.handler;

import com.google.gson.Gson;
import com.evranor.icebreaker.push.PushManager;
import com.evranor.icebreaker.push.data.ChallengeData;
import com.sylarix.common.util.StringUtil;

public class ChallengeHandler extends Handler
{

	@Override
	public void handle(String pushMsgContent)
	{
		ChallengeData alertData = new Gson().fromJson(pushMsgContent,ChallengeData.class);
		// Unlike the alert path, a challenge whose text is empty is dropped before any
		// notification is raised.
		if(alertData == null || StringUtil.isEmpty(alertData.text))
		{
			return;
		}
		PushManager.getInstance().dealNotification(null,alertData.text,
				buildUserProfile(alertData));
	}

}
