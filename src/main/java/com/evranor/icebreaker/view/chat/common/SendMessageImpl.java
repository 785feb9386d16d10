/*
 * Sends chat content through the NetEase NIM SDK as a single shared instance. One-to-one sends
 * build a content string with BuildMessageUtil, wrap it in a P2P message carrying push text and a
 * payload URI that embeds the chat id, and hand it to the public sendMessage. That method's
 * success callback marks the message new locally, persists it, notifies the registered
 * ChatFragment and updates ChatModel. Hall sends go through sendHallMessageCallBack, which sends
 * success either to the room activity or to the hall fragment, depending on the room id. Both
 * notification methods serialize a type/value map with Gson and turn off push and unread counting.
 */
package com.evranor.icebreaker.view.chat.common;

import com.google.gson.Gson;
import com.evranor.icebreaker.chat.FlashAttachment;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.push.data.GameP2PNotifyData;
import com.evranor.icebreaker.remote.data.content.VideoData;
import com.evranor.icebreaker.remote.data.game.GameData;
import com.evranor.icebreaker.util.RoomIdUtil;
import com.evranor.icebreaker.view.chat.ChatRoomActivity;
import com.evranor.icebreaker.view.chat.base.imkit.chat.controller.ChatFragment;
import com.evranor.icebreaker.view.chat.base.imkit.chat.controller.ChatHallFragment;
import com.evranor.icebreaker.view.chat.base.util.BuildMessageUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarix.common.util.TimeUtil;
import com.sylarix.common.view.CustomedToast;

import java.util.HashMap;
import java.util.Map;

/*
 * 单例
 */
public class SendMessageImpl implements SendMessage {
	
	/**
	 * Set through the setters and read only inside SDK callbacks at completion time, so a setter
	 * call made while a send is in flight changes where that send's result goes.
	 */
	private ChatRoomActivity roomActivity;
	private ChatFragment chat;
	private ChatHallFragment hall;

	private SendMessageImpl() {
	}

	/**
	 * Created eagerly when the class loads; every caller shares it and therefore shares the three
	 * view fields above.
	 */
	private static final SendMessageImpl sendMessage = new SendMessageImpl();

	public static SendMessage getInstance() {
		return sendMessage;
	}
	
	@Override
	public boolean sendText(String chatId, String otherOpenId, String msg) {
		// The raw msg serves both as the push text and as the preview recorded in ChatModel.
		String content = BuildMessageUtil.buildTextMessage(msg, chatId);
		sendMessage(otherOpenId, content, msg, msg, chatId);
		return true;
	}

	@Override
	public boolean sendTask(String chatId, String otherOpenId, String msg, boolean isFinished) {
		// summary stays null unless isFinished is true, so an unfinished task goes out with null
		// push content; msg is sent as the content itself without passing through
		// BuildMessageUtil.
		String summary = null;
		if (isFinished) {
			summary = "完成了任务";
		}
		sendMessage(otherOpenId, msg, summary, "[任务]", chatId);
		return true;
	}
	
	@Override
	public boolean sendEmoji(String chatId, String otherOpenId, int emojiKey) {
		boolean result=false;
		// Both checks must pass before anything is sent: emojiKey 0 or a null chatId returns
		// false.
		if(chatId!=null&&emojiKey>0){
			String content = BuildMessageUtil.buildEmojiMessage(emojiKey, chatId);
			sendMessage(otherOpenId, content, "发送一个表情", "[表情]", chatId);
			result=true;
		}
		return result;
	}

	@Override
	public boolean sendAudio(String chatId, String otherOpenId,String audioName, int sec) {
		String content = BuildMessageUtil.buildAudioMessage(audioName, sec, chatId);
		sendMessage(otherOpenId, content, "发来一段语音", "[语音]", chatId);
		return true;
	}

	@Override
	public boolean sendImage(String chatId, String otherOpenId,String imageName,int size,int width,int height) {
		// This overload fixes the camera flag at 0.
		String content = BuildMessageUtil.buildImageMessage(imageName, size, width, height,chatId,0);
		sendMessage(otherOpenId, content, "发来一张图片", "[图片]", chatId);
		return true;
	}

	@Override
	public boolean sendImage(String chatId, String otherOpenId,String imageName,int size,int width,int height, int isFromCamera) {
		String content = BuildMessageUtil.buildImageMessage(imageName, size, width, height,chatId, isFromCamera);
		sendMessage(otherOpenId, content, "发来一张图片", "[图片]", chatId);
		return true;
	}
	/*
	 * 新表情
	 */
	@Override
	public boolean sendNewEmoji(String chatId, String otherOpenId, String imageName,int size,int width,int height) {
		String content = BuildMessageUtil.buildNewEmojiMessage(imageName, size, width, height,chatId);
		sendMessage(otherOpenId, content, "发来一个表情", "[表情]", chatId);
		return true;
	}

	/*
	 * 礼物
	 */
	@Override
	public boolean sendGift(String chatId, String otherOpenId,String giftName,Integer giftId,Integer code,String imageName) {
		String content = BuildMessageUtil.buildGiftMessage(giftName,giftId,code,imageName,chatId);
		sendMessage(otherOpenId, content, "送你一个礼物", "[礼物]", chatId);
		return true;
	}

	/**
	 * 闪照
	 */
	@Override
	public boolean sendFlash(String chatId, String otherOpenId,String imageName,int width,int height,int size,int imageType) {
		String content = BuildMessageUtil.buildFlashMessage(imageName,width,height,size,chatId,imageType);
		// Flash photos are the only one-to-one kind that goes out as a custom message with an
		// attachment instead of a text message.
		sendCustomMessage(otherOpenId, content, "发来一个闪照", "[闪照]", chatId);
		return true;
	}

	@Override
	public boolean sendVideo(String chatId, String otherOpenId, VideoData videoData) {
		String content = BuildMessageUtil.buildVideoMessage(chatId, videoData);
		sendMessage(otherOpenId, content, "发来一个视频", "[视频]", chatId);
		return true;
	}

	/**
	 * 发送消息，包括相应的数据处理
	 */
	private void sendMessage(String userOpenId, String content,
			String pushContent, String contentShow, final String chatId) {
		// The built content travels as the text body; pushContent becomes the notification text,
		// and contentShow is what the success callback records in ChatModel.
		final IMMessage message = MessageBuilder.createTextMessage(
				userOpenId, SessionTypeEnum.P2P, content);
		message.setPushContent(pushContent);
		Map<String, Object> payload = new HashMap<String, Object>();
		// The URI carries chatId so the push payload identifies which conversation it belongs to.
		payload.put("uri",
				"native://native?className=PBChatViewController&PBChatViewController_ChatId="
						+ chatId);
		message.setPushPayload(payload);
		sendMessage(message, contentShow, true);
	}

	/**
	 * 发送自定义消息，包括相应的数据处理
	 */
	private void sendCustomMessage(String userOpenId, String content,
	                         String pushContent, String contentShow, final String chatId) {
		// The attachment is what makes this a custom message; the content string still has to be
		// set separately below.
		FlashAttachment attachment=new FlashAttachment(5);
		final IMMessage message = MessageBuilder.createCustomMessage(
				userOpenId, SessionTypeEnum.P2P, attachment);
		// createCustomMessage takes only the attachment, so the built content is attached
		// afterwards, before the push fields are set.
		message.setContent(content);
		message.setPushContent(pushContent);
		Map<String, Object> payload = new HashMap<String, Object>();
		payload.put("uri","native://native?className=PBChatViewController&PBChatViewController_ChatId="+ chatId);
		message.setPushPayload(payload);
		sendMessage(message, contentShow, true);
	}

	@Override
	public void updateMessage(IMMessage message) {
		// Writes local changes, such as the extension set after a successful send, back to the
		// SDK's stored copy of the message.
		NIMClient.getService(MsgService.class).updateIMMessage(message);
	}

	//////////////////////////////大厅消息///////////////////

	@Override
	public void sendHallTextMessage(String roomId,String content,String userOpenId) {
		// Hall sends return nothing; success is reported only through the registered view, and
		// failure only through the toast in sendHallMessageCallBack.
		String msg=BuildMessageUtil.buildHallTextMessage(content, userOpenId, roomId);
		ChatRoomMessage message= ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, msg);
		sendHallMessageCallBack(message, roomId);
	}

	@Override
	public void sendHallAudioMessage(String roomId, String audioName, String userOpenId, int time) {
		String msg=BuildMessageUtil.buildHallAudioMessage(audioName, time, roomId, userOpenId);
		ChatRoomMessage message= ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, msg);
		sendHallMessageCallBack(message, roomId);
	}

	@Override
	public boolean sendHallEmoji(String roomId, String userOpenId, String imageName, int time, int width, int height) {
		String msg=BuildMessageUtil.buildHallEmojiMessage(imageName,time,width,height,roomId,userOpenId);
		ChatRoomMessage message= ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, msg);
		sendHallMessageCallBack(message, roomId);
		return true;
	}
	@Override
	public boolean sendRoomGift(String giftName,Integer giftId,int code,String imageName,String roomId) {
		// Unlike the other hall builders, this one receives no user open id.
		String content = BuildMessageUtil.buildRoomGiftMessage(giftName,giftId,code,imageName,roomId);
		ChatRoomMessage message= ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, content);
		sendHallMessageCallBack(message, roomId);
		return true;
	}

	@Override
	public void setRoomActivity(ChatRoomActivity roomActivity) {
		this.roomActivity = roomActivity;
	}
	@Override
	public void setHallFragment(ChatHallFragment chatHallFragment) {
		this.hall=chatHallFragment;
		
	}

	/**
	 * 大厅回调
	 * @param message
	 * @param roomId
     */
	private void sendHallMessageCallBack(final ChatRoomMessage message, final String roomId) {
		// The payload mirrors the one-to-one deep link but embeds roomId instead of a chat id.
		Map<String, Object> payload = new HashMap<String, Object>();
		payload.put("uri",
				"native://native?className=PBChatRoomViewController&PBChatRoomViewController_RoomId="
						+ roomId);
		message.setPushPayload(payload);
		NIMClient.getService(ChatRoomService.class)
		.sendMessage(message, true).setCallback(new RequestCallback<Void>() {

			@Override
			public void onSuccess(Void param) {
				// A room id equal to RoomIdUtil.ROOM_ID sends the result to the room activity's
				// onMessageReceive; any other id goes to the hall fragment. If the matching view
				// is not registered, the success is dropped.
				if (roomId.equals(RoomIdUtil.ROOM_ID)) {
					if (roomActivity != null) {
						roomActivity.onMessageReceive(message);
					}
				} else {
					if (hall != null) {
						hall.onMessageSend(message);
					}
				}
			}

			// Failures and exceptions, here and in sendMessage, reach no fragment or chat list;
			// the user is told by a toast.
			@Override
			public void onFailed(int code) {
				CustomedToast.info("消息发送失败");
			}

			@Override
			public void onException(Throwable exception) {
				CustomedToast.info("消息发送失败");
			}
		});
	}

	@Override
	public void sendMessage(final IMMessage message, final String content, final boolean isNew) {
		NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {

			@Override
			public void onSuccess(Void param) {
				// A fresh map replaces any earlier local extension, so only isNew = "y" remains.
				// It is persisted through updateMessage before the fragment sees the message.
				Map<String, Object> localExtension = new HashMap<String, Object>();
				localExtension.put("isNew", "y");
				message.setLocalExtension(localExtension);
				updateMessage(message);
				chat.onMessageSend(message);
				// The chat-list entry is keyed by the registered fragment's peer id, not by the
				// message's recipient, and records the label passed as content, for example "[图片]"
				// for an image or the text itself for sendText, stamped with server time.
				ChatModel.getInstance().updateChat(ChatModel.ChatMsgType.send, chat.getToUserOpenId(), 0, content, null,  TimeUtil.getServerTime());
			}

			@Override
			public void onFailed(int code) {
				CustomedToast.info("消息发送失败");
			}

			@Override
			public void onException(Throwable exception) {
				CustomedToast.info("消息发送失败");
			}
		});
	}

	@Override
	public void sendCustomNotification(String fromAccc, String toAccount, String type, String value) {
		// The content becomes a JSON object with keys type and value, both strings as passed in.
		CustomNotification notification = new CustomNotification();
		notification.setSessionId(toAccount);
		notification.setFromAccount(fromAccc);
		notification.setSessionType(SessionTypeEnum.P2P);
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("value", value);
		notification.setContent(new Gson().toJson(map));
		// With push and unread counting off, the peer gets neither a system notification nor an
		// unread count. Because the notification is not limited to online users, a peer who is
		// offline can still receive it.
		CustomNotificationConfig config = new CustomNotificationConfig();
		config.enablePush = false;
		config.enableUnreadCount = false;
		notification.setConfig(config);
		notification.setSendToOnlineUserOnly(false);
		NIMClient.getService(MsgService.class).sendCustomNotification(notification);
	}

	public static final String MSG_READED_KEY = "messageReaded";
	/**
	 * Tags the game notifications built below so receivers can tell them apart by their type key.
	 */
	public static final String GAME_INFO_TYPE = "chatToU";
	
	@Override
	public void sendGameNotification(String fromAccc, String toAccount,
			String chatId, GameData game, int opValue) {
		CustomNotification notification = new CustomNotification();
		notification.setSessionId(toAccount);
		notification.setFromAccount(fromAccc);
		notification.setSessionType(SessionTypeEnum.P2P);
		GameP2PNotifyData data = new GameP2PNotifyData();
		data.chatId = chatId;
		data.game = game;
		data.opValue = opValue;
		// value holds the GameP2PNotifyData object itself, so Gson nests chatId, game and opValue
		// as a JSON object, while sendCustomNotification sends a plain string there.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", GAME_INFO_TYPE);
		map.put("value", data);
		notification.setContent(new Gson().toJson(map));
		
		CustomNotificationConfig config = new CustomNotificationConfig();
		config.enablePush = false;
		config.enableUnreadCount = false;
		notification.setConfig(config);
		notification.setSendToOnlineUserOnly(false);
		NIMClient.getService(MsgService.class).sendCustomNotification(notification);
	}


	@Override
	public void setChatFragment(ChatFragment chatFragment) {
		// Needs to be set before any one-to-one send succeeds, because the success callback calls
		// onMessageSend and getToUserOpenId on this fragment.
		this.chat=chatFragment;
	}
}
