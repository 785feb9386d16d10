/*
 * Applies a game push to a conversation. It stores the alert text, the game's short name and the
 * current server time on the chat through ChatModel. It then builds a profile and a
 * PlayingGameData copy of the push's game fields and hands both to PushManager.pushGameEvent
 * together with the cid and the alert text.
 */
package com.evranor.icebreaker.push.handler;

import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.push.PushManager;
import com.evranor.icebreaker.push.data.PushGameData;
import com.evranor.icebreaker.remote.data.game.PlayingGameData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.sylarix.common.util.TimeUtil;

public class GameHandler extends Handler
{

	@Override
	public void handle(String pushMsgContent)
	{
		PushGameData pushGameData = getData(PushGameData.class,pushMsgContent);
		if(pushGameData == null)
		{
			return;
		}

		// Without a config, the short name stays null and is stored as null.
		String gameShortName = null;
		if(pushGameData != null && pushGameData.config != null)
		{
			gameShortName = pushGameData.config.getShortName();
		}

		// TimeUtil.getServerTime supplies the update's timestamp, not a time carried in the push.
		ChatModel.getInstance().updateChatGameInfo(pushGameData.cid,pushGameData.alertContent ,gameShortName,
				TimeUtil.getServerTime());

		//构造出弹窗所需数据
		UserProfileData userProfileData = new UserProfileData();

		// Unlike buildUserProfile, this never falls back to the local chat table, and it always
		// passes a profile object, whose fields are null when chat is missing.
		userProfileData.setAvatar(pushGameData.chat == null ? null : pushGameData.chat.icon);
		userProfileData.setNickName(pushGameData.chat == null ? null : pushGameData.chat.title);

		// Only these four fields are copied into the game data that PushManager receives.
		PlayingGameData playingGameData = new PlayingGameData();
		playingGameData.game = pushGameData.game;
		playingGameData.config = pushGameData.config;
		playingGameData.opValue = pushGameData.opValue;
		playingGameData.task = pushGameData.task;
		PushManager.getInstance().pushGameEvent(userProfileData,playingGameData,pushGameData.cid,pushGameData.alertContent);
	}

}
