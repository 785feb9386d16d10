/*
 * Turns the JSON content string of a NIM chat or chat-room message into a MsgContent bean with
 * Gson. For one-to-one messages it also fills a missing chat header from the sender profile or,
 * for one fixed sender account, from a preset icon and title.
 */
package com.evranor.icebreaker.chat;

import com.google.gson.Gson;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * nim里面的String content,转其他业务相关的bean,封装到该类
 * 
 *
 */
public class YWMessageUtil {
	
	/**
	 * 传聊天消息,解析出bean
	 * @param message
	 * @return
	 */
	public static MsgContent parseMsgContent(IMMessage message){
		String content = message.getContent();
		Gson gson = new Gson();
		MsgContent bean;
		try {
			bean = gson.fromJson(content, MsgContent.class);
			// Only a bean without its own chat header is patched. The sender profile wins over the
			// fixed-account fallback, and any other sender leaves chat null.
			if (bean != null && bean.chat == null) {
				if (bean.senderProfile != null) {
					MsgContent.Chat chat = new MsgContent.Chat();
					chat.icon = bean.senderProfile.avatar;
					chat.title = bean.senderProfile.nickName;
					bean.chat = chat;
				}else if(String.valueOf(1010000000L).equals(message.getFromAccount())){// 官方系统账号
					MsgContent.Chat chat = new MsgContent.Chat();
					chat.icon = "http://image.example/official.jpg";
					chat.title = "\u64a9\u804a\u5b98\u65b9";
					bean.chat = chat;
				}
			}
		} catch (Exception e) {
			// Any parse or field error gives null rather than a partial bean, so callers must
			// null-check.
			bean = null;
		}

		return bean;
	}
	
	/**
	 * 传聊天室消息,解析出bean
	 * @param message
	 * @return
	 */
	public static MsgContent parseMsgContent(ChatRoomMessage message){
		String content = message.getContent();
		Gson gson = new Gson();
		MsgContent bean = null;
		try {
			// Unlike the chat overload, no header is filled in. A failed parse is only logged and
			// returns null.
			bean = gson.fromJson(content, MsgContent.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}
	

}
