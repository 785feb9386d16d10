/*
 * Reacts to a change in another user's status toward this user. ACCEPT and VIP_INVITE first resync
 * the chat list from the server. They then raise a notification that opens the conversation, using
 * fixed text in place of the pushed text, and post a ChatListEvent. INVITED posts an InvitedEvent
 * and raises a notification that opens the received-invites list. Any other status, or a payload
 * that fails to parse to an object, does nothing.
 */
package com.evranor.icebreaker.push.handler;

import com.evranor.icebreaker.event.ChatListEvent;
import com.evranor.icebreaker.event.InvitedEvent;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.MoreFriendParam;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.push.PushManager;
import com.evranor.icebreaker.push.PushMsgTypeDetail;
import com.evranor.icebreaker.push.data.CurrentStatusData;
import com.evranor.icebreaker.push.data.TopNotifyData;
import com.evranor.icebreaker.view.hunt.AlertType;
import com.sylarix.common.util.StringUtil;

import de.greenrobot.event.EventBus;

public class CurrentStatusHandler extends Handler
{
	//#会被替换为对方的昵称
	private final String invited_msg = "Hi,我是#,一起撩聊吗？";


	@Override
	public void handle(String pushMsgContent)
	{
		CurrentStatusData data = getData(CurrentStatusData.class, pushMsgContent);
		if (data != null)
		{
			// The resync is requested before the notification is built; false is passed as its
			// second argument.
			if (AlertType.ACCEPT.name().equals(data.status) || AlertType.VIP_INVITE.name().equals(data.status))
			{
				//从服务端拉取会话列表
				ChatModel.getInstance().synchChatListFromServer(getClass().getSimpleName(), false);
			}

			if(AlertType.ACCEPT.name().equals(data.status) || AlertType.VIP_INVITE.name().equals(data.status))
			{
				ChatParam param = new ChatParam();
				param.setToUserId("10" + data.userId);
				param.setConversationId(data.cid);

				TopNotifyData topNotifyData = new TopNotifyData();
				topNotifyData.type = PushMsgTypeDetail.chat.name();
				topNotifyData.param = param;
				// Any text sent in the push is overwritten here, so the notification text depends
				// only on the status.
				if (AlertType.ACCEPT.name().equals(data.status))
				{
					data.text = "我接受了你的邀请,一起玩啊!";
				}
				else
				{
					data.text = "我邀请你撩聊,快来玩啊!";
				}
				PushManager.getInstance().dealNotification(topNotifyData, data.text,
						buildUserProfile(data));
				// Posted after the notification is raised so that listeners refresh the chat list.
				EventBus.getDefault().post(new ChatListEvent());
			}else if(AlertType.INVITED.name().equals(data.status))
			{
				TopNotifyData topNotifyData = new TopNotifyData();
				// Invites open the list of invites received ("-2"), as the chat tab's invited row does.
				topNotifyData.type = PushMsgTypeDetail.more_friend.name();
				topNotifyData.param = new MoreFriendParam("-2");
				
				// With no chat data or an empty title, the greeting falls back to a fixed text
				// with no nickname.
				if(data.chat == null || StringUtil.isEmpty(data.chat.title))
				{
					data.text = "Hi,我们一起来撩聊吧!";
				}else
				{
					data.text = invited_msg.replace("#", data.chat.title);
				}
				// The event is posted before the notification here, the reverse of the order in
				// the accept branch.
				EventBus.getDefault().post(new InvitedEvent(true));
				PushManager.getInstance().dealNotification(topNotifyData,data.text,
						buildUserProfile(data));
			}
		}
	}
}
