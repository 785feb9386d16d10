/*
 * Handles the push SDK's broadcasts. Every broadcast first uploads the device's registration id to
 * the server, and then the intent action picks a branch. Only the opened-notification branch acts
 * on its data. Its extra JSON either holds a route, whose uri is opened through RouterActivity, or
 * a msgTypeDetail, which picks a page to launch from the top activity. Profile pages are reached
 * through an asynchronous QueryProfileAction, whose callback launches the page once the lookup
 * returns.
 */
package com.evranor.icebreaker.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.evranor.icebreaker.IceApplication;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.remote.action.jpush.SynchRegisterIdAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivitiesManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.RouterActivity;

import java.util.Map;

//极光推送的广播
public class JPushCustomReceiver extends BroadcastReceiver
{
	private static final String TAG = JPushCustomReceiver.class.getSimpleName();

	/**
	 * Overwritten on each opened notification. It is kept on the instance but is only read within
	 * the same call.
	 */
	private String extra = null;

	/**
	 * Number values, which is how Gson's Map parsing yields JSON numbers, are truncated to long,
	 * so 42.0 gives 42. Other values are parsed as decimal int text and then widened to long.
	 */
	private static long toId(Object value)
	{
		if (value instanceof Number)
		{
			return ((Number) value).longValue();
		}
		return (long) Integer.parseInt(String.valueOf(value));
	}

	@Override
	public void onReceive(final Context context, Intent intent)
	{
		// 1 向服务器上传自动生成的jpush_id唯一标识
		String jPushID = JPushInterface.getRegistrationID(IceApplication.getContext());

		// The upload runs on every broadcast, whatever the action, and its result is not acted on.
		new SynchRegisterIdAction(jPushID).setCallback(new BaseAction.Callback()
		{
			@Override
			public void onReturn(BaseAction action)
			{
				if (action.isSuccess())
				{
				}
			}
		}).enquene(null);

		Bundle bundle = intent.getExtras();

		// The registration, message and notification-received branches read their extras but take
		// no further action.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
		{
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		}
		else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
		{

			String pushData = bundle.getString(JPushInterface.EXTRA_MESSAGE);

		}
		else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
		{
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			String notifactionData = bundle.getString(JPushInterface.EXTRA_ALERT);
		}
		else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
		{
			extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			//1）extra为 不为空
			//2）extra为urlRouter协议
			boolean hasExtra = (extra != null);
			String msgTypeDetail = null;
			if (hasExtra)
			{
				Gson gson = new Gson();
				// Gson parses JSON numbers in a raw Map as Double, which toId and the
				// String.valueOf calls below receive.
				Map<String, Object> data = gson.fromJson(extra, Map.class);

				//如果数据为urlRouter协议，执行urlRouter协议
				boolean isURLRouter = (data.get("route") != null);
				if (isURLRouter)
				{
					// The route value is turned into a string and parsed again as its own JSON
					// object, whose "uri" entry is the router link.
					Map<String, Object> data1 = new Gson().fromJson(data.get("route").toString(), Map.class);
					Uri uriRouter = Uri.parse((String) data1.get("uri"));
					
					// The router is used only when the uri has a "data" query parameter and it is
					// not the literal text "null".
					String openDataStr = uriRouter.getQueryParameter("data");
					//点击通知栏之后，先启动栈，然后执行urlRouter。
					if(data1!= null
							&& uriRouter != null
							&& openDataStr != null
							&& !openDataStr.equals("null")){
						//启动栈
						if(ActivitiesManager.getTopActivityInstance() != null){
							Intent intent1 = new Intent(ActivitiesManager.getTopActivityInstance(),RouterActivity.class);
							intent1.setData(uriRouter);
							ActivitiesManager.getTopActivityInstance().startActivity(intent1);
						}
						
						return;
					}	
					
				}

				// A route without usable data falls through to dispatch on msgTypeDetail.
				msgTypeDetail = (String) data.get("msgTypeDetail"); 
				
				if ("GAME".equals(msgTypeDetail))
				{ // 游戏通知，进入单聊页面

					ChatParam param = new ChatParam();
					// A numeric cid arrives as a Double, so 123 becomes "123.0", and a missing cid
					// becomes "null".
					param.setConversationId(String.valueOf(data.get("cid")));

					FlowController.launchPage(ActivitiesManager.getTopActivityInstance(), ActivityType.single_chat, param);

				}
				else if ("alert".equals(msgTypeDetail))
				{// 有人看过你通知，进入个人详情看看页

					// Without a userId, a routeId is tried next. With neither, the main tab opens.
					if (data.get("userId") == null)
					{
						if (data.get("routeId") != null)
						{
							// 按routeId查询资料，失败则进主界面
							// A numeric id is used as is; a string id must be decimal text in int
							// range, or parseInt throws NumberFormatException.
							final QueryProfileAction routeProfileAction = new QueryProfileAction(toId(data.get("routeId")));
							routeProfileAction.setCallback(new BaseAction.Callback()
							{

								@Override
								public void onReturn(BaseAction action)
								{
									if (action.isSuccess())
									{
										UserProfileData userProfile = routeProfileAction.getData(UserProfileData.class);
										ProfileDetailParam param = new ProfileDetailParam();
										param.setData(userProfile);
										param.setIsSelf(false);
										FlowController.launchPage(ActivitiesManager.getTopActivityInstance(), ActivityType.detail,
												param);
									}
									else
									{
										// A failed routeId lookup falls back to the main tab,
										// launched from the top activity.
										FlowController.launchPage(ActivitiesManager.getTopActivityInstance(), ActivityType.tab_main, null);
									}

								}
							}).enquene(null);
							return;
						}
						//直接进主界面
						FlowController.launchPage(ActivitiesManager.getTopActivityInstance(), ActivityType.tab_main,
							null);
						return;
					}
					// Same rule as for routeId: a string userId that is larger or non-numeric throws
					// NumberFormatException.
					final QueryProfileAction queryProfileAction = new QueryProfileAction(toId(data.get("userId"))); 
					// This lookup has no failure branch, so a failed query leaves the user on the
					// current screen.
					queryProfileAction.setCallback(new BaseAction.Callback()
					{

						@Override
						public void onReturn(BaseAction action)
						{
							if (action.isSuccess())
							{
								UserProfileData userProfile = queryProfileAction.getData(UserProfileData.class);
								ProfileDetailParam param = new ProfileDetailParam();
								param.setData(userProfile);
								param.setIsSelf(false);
								FlowController.launchPage(ActivitiesManager.getTopActivityInstance(), ActivityType.detail,
										param);
							}

						}
					}).enquene(null);
				}
				else if ("challenge".equals(msgTypeDetail))
				{ // 邀请通知，不处理
					
				} else if("chat".equals(msgTypeDetail)){
					// Chat and queue notifications both open the single chat page for the pushed
					// cid, in the same way as GAME.
					ChatParam param = new ChatParam();
					param.setConversationId(String.valueOf(data.get("cid")));
					FlowController.launchPage(ActivitiesManager.getTopActivityInstance(), ActivityType.single_chat,
							param);
				} else if("queue".equals(msgTypeDetail)){
					ChatParam param = new ChatParam();
					param.setConversationId(String.valueOf(data.get("cid")));
					FlowController.launchPage(ActivitiesManager.getTopActivityInstance(), ActivityType.single_chat,
							param);
				} else if("vip".equals(msgTypeDetail)){
					// VIP notifications open the VIP page with no parameters. Any other
					// msgTypeDetail launches nothing.
					FlowController.launchPage(ActivitiesManager.getTopActivityInstance(), ActivityType.vip, null);
				}
				
			}
		}
	}
}
