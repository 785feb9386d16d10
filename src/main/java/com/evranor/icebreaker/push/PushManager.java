/*
 * Receives pushes from the IM SDK. dealNotifyMsg parses the JSON body, chooses a handler through
 * HandlerMapper by msgType, and gives it the value part. dealNotification and pushGameEvent do the
 * display. They show an in-app top banner when the app is marked active and a BaseActivity is on
 * top; otherwise they post a status-bar notification. Work on the activity is posted to its UI
 * thread, so these methods can be called from other threads. The lazily created singleton owns the
 * counter that numbers the system notifications.
 */
package com.evranor.icebreaker.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.Gson;
import com.evranor.icebreaker.IceApplication;
import com.evranor.icebreaker.event.ChatListEvent;
import com.evranor.icebreaker.event.GameEvent;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.push.data.TopNotifyData;
import com.evranor.icebreaker.push.handler.Handler;
import com.evranor.icebreaker.remote.data.Notice;
import com.evranor.icebreaker.remote.data.game.PlayingGameData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivitiesManager;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.sylarix.common.util.StringUtil;

import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 推送的分发: 自定义通知交给push/handler下的处理器, 处理器的结果以顶部通知(前台)或系统通知(后台)显示
 */
public class PushManager
{
	private static final String CHANNEL_ID = "push";

	private static PushManager instance;

	/**
	 * Pre-incremented for each system notification, so the first id is 1 and each new notification
	 * gets a fresh id instead of replacing the previous one.
	 */
	private int notifyId = 0;

	private PushManager()
	{
	}

	/**
	 * Creating the instance under the class lock stops two threads from each building their own.
	 */
	public static synchronized PushManager getInstance()
	{
		if (instance == null)
		{
			instance = new PushManager();
		}
		return instance;
	}

	/**
	 * 云信自定义通知: 内容是JSON, msgType选处理器, 处理器读value(没有value时读整个内容)
	 */
	public void dealNotifyMsg(CustomNotification message)
	{
		String content = message == null ? null : message.getContent();
		if (StringUtil.isEmpty(content))
		{
			return;
		}
		Gson gson = new Gson();
		// Gson reads into a raw Map: nested objects become maps, arrays become lists and every
		// JSON number becomes a Double. A body of the literal null yields a null map, which is
		// handled below.
		Map<String, Object> contentMap = gson.fromJson(content, Map.class);
		if (contentMap == null)
		{
			return;
		}
		Object msgType = contentMap.get("msgType");
		// String.valueOf turns a non-string msgType into text. A numeric 1 would arrive as "1.0"
		// because Gson read it as a Double, so only string types can match the table.
		Handler handler = HandlerMapper.getHandler(msgType == null ? null : String.valueOf(msgType));
		if (handler == null)
		{
			return;
		}
		// {"msgType":"alert","value":"hi"} passes "hi", and
		// {"msgType":"game","value":{"cid":"c1"}} passes the object re-serialised as JSON. With no
		// value, the whole body is passed. Re-serialised numbers can change form, for example 3
		// becomes 3.0.
		Object value = contentMap.get("value");
		String pushMsgContent;
		if (value == null)
		{
			pushMsgContent = content;
		}
		else if (value instanceof String)
		{
			pushMsgContent = (String) value;
		}
		else
		{
			pushMsgContent = gson.toJson(value);
		}
		handler.handle(pushMsgContent);
	}

	/**
	 * 系统通知(对方已读): 刷新会话列表
	 */
	public void dealSystemNotifyMsg(CustomNotification message)
	{
		// The content is never read; any non-empty body just posts ChatListEvent so that
		// subscribers reload the list.
		if (message == null || StringUtil.isEmpty(message.getContent()))
		{
			return;
		}
		EventBus.getDefault().post(new ChatListEvent());
	}

	/**
	 * 全局通告: 交给栈顶页面显示, 空列表则移除通告
	 */
	public void dealGlobalNotice(final List<Notice> notices)
	{
		// Only a BaseActivity can show notices. If another activity is on top, or none is, the
		// notices are dropped.
		Activity top = ActivitiesManager.getTopActivityInstance();
		if (!(top instanceof BaseActivity))
		{
			return;
		}
		final BaseActivity activity = (BaseActivity) top;
		// runOnUiThread runs the Runnable immediately when already on the UI thread, and otherwise
		// posts it there.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				activity.showGlobalNotice(notices);
			}
		});
	}

	/**
	 * 新消息通知: 前台时显示在栈顶页面的顶部, 后台时发系统通知
	 *
	 * @param data    点击后的去向, 可为null
	 * @param text    通知内容
	 * @param profile 发送者的头像,昵称, 可为null
	 */
	public void dealNotification(final TopNotifyData data, final String text, UserProfileData profile)
	{
		if (StringUtil.isEmpty(text))
		{
			return;
		}
		// A null profile gives a banner with no avatar or nickname, and a system notification
		// titled with the app label.
		final String icon = profile == null ? null : profile.getAvatar();
		final String nick = profile == null ? null : profile.getNickName();

		Activity top = ActivitiesManager.getTopActivityInstance();
		// The banner requires both GlobalModel.isActive() and a BaseActivity on top. Otherwise the
		// message goes to the status bar, even when the app is visible with some other activity in
		// front.
		if (top instanceof BaseActivity && ModelManager.getGlobalModel().isActive())
		{
			final BaseActivity activity = (BaseActivity) top;
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					activity.showTopNotify(icon, nick, text, data);
				}
			});
		}
		else
		{
			notifySystem(nick, text);
		}
	}

	/**
	 * 游戏状态变化: 通知聊天页刷新游戏, 有提示内容时再显示通知
	 */
	public void pushGameEvent(UserProfileData profile, PlayingGameData gameData, String cid, String alertContent)
	{
		// The event is posted whatever alertContent holds; the notification is only an addition.
		EventBus.getDefault().post(new GameEvent(profile, gameData, cid));

		if (!StringUtil.isEmpty(alertContent))
		{
			// The tap target is the chat with this cid, tagged "chat" so that
			// HandlerMapper.getActivityType maps it to single_chat.
			ChatParam param = new ChatParam();
			param.setConversationId(cid);
			TopNotifyData topNotifyData = new TopNotifyData();
			topNotifyData.type = PushMsgTypeDetail.chat.name();
			topNotifyData.param = param;
			dealNotification(topNotifyData, alertContent, profile);
		}
	}

	/**
	 * 系统通知栏, 点击打开应用
	 */
	private void notifySystem(String title, String text)
	{
		Context context = IceApplication.getContext();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null)
		{
			return;
		}
		Notification.Builder builder;
		// From Android O (API 26) a notification must belong to a channel; creating the same
		// channel id again on later calls is allowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(context);
		}
		// Falls back to a system chat icon when the app declares no icon (id 0), because Android
		// rejects a notification without a small icon.
		int icon = context.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(StringUtil.isEmpty(title) ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : title)
				.setContentText(text)
				.setAutoCancel(true);
		// Tapping opens the app's launcher activity. If the package has no launch intent, the
		// notification still shows but has no tap action.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null)
		{
			// With request code 0 and FLAG_UPDATE_CURRENT, all these notifications share one
			// PendingIntent, which is refreshed with the latest intent.
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(++notifyId, builder.build());
	}
}
