/*
 * Two static lookup tables, filled once in the static block. One maps push msgType strings to a
 * handler instance that is reused for every push; the other maps notification type names to the
 * screen to open on tap. Both lookups return null for null or unknown keys instead of throwing.
 */
package com.evranor.icebreaker.push;

import com.evranor.icebreaker.push.handler.AlertHandler;
import com.evranor.icebreaker.push.handler.ChallengeHandler;
import com.evranor.icebreaker.push.handler.ChatHandler;
import com.evranor.icebreaker.push.handler.CurrentStatusHandler;
import com.evranor.icebreaker.push.handler.EmoticonHandler;
import com.evranor.icebreaker.push.handler.FollowHandler;
import com.evranor.icebreaker.push.handler.GameHandler;
import com.evranor.icebreaker.push.handler.Handler;
import com.evranor.icebreaker.push.handler.ProfileHandler;
import com.evranor.icebreaker.push.handler.VipHandler;
import com.evranor.icebreaker.view.base.ActivityType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 推送类型(msgType) -> 处理器, 通知类型(PushMsgTypeDetail) -> 页面
 */
public class HandlerMapper
{
	private static final Map<String, Handler> handlers = new HashMap<String, Handler>();

	private static final Map<String, ActivityType> activityTypes = new HashMap<String, ActivityType>();

	/**
	 * Handler keys must be lowercase, because getHandler lowercases its argument before the
	 * lookup; an uppercase key here could never be matched.
	 */
	static
	{
		handlers.put("alert", new AlertHandler());
		handlers.put("challenge", new ChallengeHandler());
		handlers.put("chat", new ChatHandler());
		handlers.put("status", new CurrentStatusHandler());
		handlers.put("emoticon", new EmoticonHandler());
		handlers.put("follow", new FollowHandler());
		handlers.put("game", new GameHandler());
		handlers.put("profile", new ProfileHandler());
		handlers.put("vip", new VipHandler());

		// Keys are the enum names, so "chat" and "more_friend" are the only recognised types.
		// Unlike getHandler, this match is case-sensitive.
		activityTypes.put(PushMsgTypeDetail.chat.name(), ActivityType.single_chat);
		activityTypes.put(PushMsgTypeDetail.more_friend.name(), ActivityType.more_friend);
	}

	/**
	 * 推送类型对应的处理器, 大小写不敏感("GAME"与"game"相同); 未知类型返回null
	 */
	public static Handler getHandler(String msgType)
	{
		if (msgType == null)
		{
			return null;
		}
		// Locale.ROOT keeps the lowercasing locale-independent. Under a Turkish default locale,
		// "PROFILE" would otherwise become "profıle" with a dotless i and miss its key.
		return handlers.get(msgType.toLowerCase(Locale.ROOT));
	}

	/**
	 * 通知类型对应的页面; 未知类型返回null
	 */
	public static ActivityType getActivityType(String type)
	{
		if (type == null)
		{
			return null;
		}
		return activityTypes.get(type);
	}
}
