/*
 * Base class for push handlers. Each subclass implements handle to parse the raw push content and
 * act on it. getData and buildUserProfile are shared helpers: the first parses JSON with Gson, and
 * the second fills a notification's avatar and nickname from the push or from the local chat
 * table.
 */
package com.evranor.icebreaker.push.handler;

import android.app.NotificationManager;

import com.google.gson.Gson;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.db.ChatTable;
import com.evranor.icebreaker.push.data.PushData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.sylarix.common.util.StringUtil;

public abstract class Handler
{
	private static NotificationManager mNotificationManager;

	/**
	 * Gson returns null for null or empty input, which is why callers check the result before use.
	 */
	public <T> T getData(Class<T> clazz, String pushMsgContent)
	{
		T data = new Gson().fromJson(pushMsgContent, clazz);
		return data;
	}

	// 用推送里的会话信息构造头像和昵称
	public UserProfileData buildUserProfile(PushData data)
	{
		UserProfileData userProfileData = null;

		// The result is null unless data and a non-empty cid are present.
		if (data != null && !StringUtil.isEmpty(data.cid))
		{
			if (data.chat != null)
			{
				userProfileData = new UserProfileData();
				userProfileData.setAvatar(data.chat.icon);
				userProfileData.setNickName(data.chat.title);
			}
			else
			{
				// data.chat为空,从会话列表数据库里取头像,昵称
				ChatTable chat = ChatModel.getInstance().queryChatByCid(data.cid);

				// A cid that is not found in the table leaves the result null.
				if (chat != null)
				{
					userProfileData = new UserProfileData();
					userProfileData.setAvatar(chat.icon);
					userProfileData.setNickName(chat.title);
				}
			}
		}

		return userProfileData;
	}

	/**
	 * Receives the raw push content as a JSON string.
	 */
	public abstract void handle(String pushMsgContent);
}
