/*
 * Turns an IM message into a one-line preview. Text and system_chat messages show their own text.
 * Audio, image, gift, emoji and game messages show fixed bracketed labels. A double_result message
 * shows the entry meant for the current user. A null message, unparsed content or any other type
 * gives null.
 */
package com.evranor.icebreaker.util;

import com.google.gson.Gson;
import com.evranor.icebreaker.chat.YWMessageUtil;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.MsgViewTypeMapper.MsgType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarix.common.util.StringUtil;

import java.util.Map;

public class ParseMsgViewUtil {

	public static String parse(IMMessage message) {
		String content = null;
		if (message != null) {
			MsgContent msgContent = YWMessageUtil.parseMsgContent(message);
			if (msgContent != null) {
				if (MsgType.text.name().equals(msgContent.contentType)) {
					content = msgContent.text;
				}
				// 语音
				else if (MsgType.audio.name().equals(msgContent.contentType)) {
					content = "[语音]";
				} else if (MsgType.image.name().equals(msgContent.contentType)) {
					content = "[图片]";

				} else if (MsgType.gift.name().equals(msgContent.contentType)) {
					content = "[送给你一个礼物]";

				} else if (MsgType.emoji.name().equals(msgContent.contentType)) {
					content = "[表情]";
				} else if (MsgType.game.name().equals(msgContent.contentType)) {
					content = "[任务完成]";
				} else if(MsgType.system_chat.name().equals(msgContent.contentType)){
					content = msgContent.text;
				} else if(MsgType.double_result.name().equals(msgContent.contentType)){
					String text = msgContent.text;
					if(!StringUtil.isEmpty(text)) {
						Gson g = new Gson();
						// The text is a JSON object keyed by user id strings. For example, when my
						// user id is 42, the value under "42" becomes the preview, and a missing
						// entry leaves it null.
						Map<String,String> resultMap = g.fromJson(text, Map.class);
						if(resultMap != null && resultMap.size() != 0) {
							content = resultMap.get(String.valueOf(ModelManager.getMemoryModel().getMyUserId()));
						}
					}
				}
			}
		}
		return content;
	}

}
