/*
 * Maps a message's parsed content type to an integer row view type. The mapping picks a send set
 * or a receive set depending on whether the current user sent the message. Both sets share the
 * system and game codes. Any unmatched or null content type falls back to MESSAGE_DEFAULT.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.model;

import com.evranor.icebreaker.chat.YWMessageUtil;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.MsgViewTypeMapper.MsgType;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatMessageType {
    /**
     * Hexadecimal codes that must stay distinct, because each one selects a row layout. Receive
     * codes span 0x03 to 0x12, send codes span 0x20 to 0x28, and the system codes sit apart from
     * both.
     */
    public static int Message_SysGame = 0x01;
    public static int Message_System = 0x02;
    /**
     * Placed at 0x13, just past the receive range, and returned for zstask in both directions.
     */
    public static int Message_SysZsTask = 0x13;
    public static int Message_Text_Receive = 0x03;
    public static int Message_Gift_Receive = 0x04;
    public static int Message_Audio_Receive = 0x05;
    public static int Message_Image_Receive = 0x06;
    public static int Message_Emoji_Receive = 0x07;
    public static int Message_Xinyi_Receive = 0x08;
    public static int Message_Flash_Receive = 0x09;
    public static int Message_Video_Receive = 0x10;
    public static int Message_Share_Receive = 0x11;
    public static int Message_User_Share_Receive = 0x12;

    //发送的消息
    public static int Message_Text_Send = 0x20;
    public static int Message_Gift_Send = 0x21;
    public static int Message_Audio_Send = 0x22;
    public static int Message_Image_Send = 0x23;
    public static int Message_Emoji_Send = 0x24;
    public static int Message_Flash_Send = 0x25;
    public static int Message_Video_Send = 0x26;
    public static int Message_Share_Send = 0x27;
    public static int Message_User_Share_Send = 0x28;
    //默认消息类型
    public static int MESSAGE_DEFAULT = 0x100;

    /**
     * Not returned by any mapping here.
     */
    public static int Message_Session = 0x00;

    //获取发送的消息类型
    public static int getSendMsgType(String msgType) {
        // Comparing constant.equals(msgType) keeps a null msgType from throwing. Null simply
        // matches nothing and falls through to MESSAGE_DEFAULT.
        if (MsgType.audio.name().equals(msgType)) {
            return Message_Audio_Send;
        } else if (MsgType.double_result.name().equals(msgType)) {
            // double_result, system and system_chat all share Message_System.
            return Message_System;
        } else if (MsgType.text.name().equals(msgType)) {
            return Message_Text_Send;
        } else if (MsgType.image.name().equals(msgType)) {
            return Message_Image_Send;
        } else if (MsgType.system.name().equals(msgType)) {
            return Message_System;
        } else if (MsgType.system_chat.name().equals(msgType)) {
            return Message_System;
        } else if (MsgType.game.name().equals(msgType)) {
            return Message_SysGame;
        } else if (MsgType.gift.name().equals(msgType)) {
            return Message_Gift_Send;
        } else if (MsgType.flash.name().equals(msgType)) {
            return Message_Flash_Send;
        }else if (MsgType.video.name().equals(msgType)) {
            return Message_Video_Send;
        }else if (MsgType.share.name().equals(msgType)) {
            return  Message_Share_Send;
        }else if (MsgType.chatRoomLocalShare.name().equals(msgType)) {
            return  Message_User_Share_Send;
        }else if(MsgType.zstask.name().equals(msgType)){
            return Message_SysZsTask;
        }
        return MESSAGE_DEFAULT;
    }

    //获取接收的消息类型
    public static int getReceiveMsgType(String msgType) {
        // Mirrors getSendMsgType branch for branch. Only text, audio, image, gift, flash, video,
        // share and chatRoomLocalShare get a receive-specific code.
        if (MsgType.audio.name().equals(msgType)) {
            return Message_Audio_Receive;
        } else if (MsgType.double_result.name().equals(msgType)) {
            return Message_System;
        } else if (MsgType.text.name().equals(msgType)) {
            return Message_Text_Receive;
        } else if (MsgType.image.name().equals(msgType)) {
            return Message_Image_Receive;
        } else if (MsgType.system.name().equals(msgType)) {
            return Message_System;
        } else if (MsgType.system_chat.name().equals(msgType)) {
            return Message_System;
        } else if (MsgType.game.name().equals(msgType)) {
            return Message_SysGame;
        } else if (MsgType.gift.name().equals(msgType)) {
            return Message_Gift_Receive;
        } else if (MsgType.gift.name().equals(msgType)) {
            return Message_Gift_Receive;
        } else if (MsgType.flash.name().equals(msgType)) {
            return Message_Flash_Receive;
        }else if (MsgType.video.name().equals(msgType)) {
            return Message_Video_Receive;
        }else if (MsgType.share.name().equals(msgType)) {
            return Message_Share_Receive;
        }else if (MsgType.chatRoomLocalShare.name().equals(msgType)) {
            return  Message_User_Share_Receive;
        }else if(MsgType.zstask.name().equals(msgType)){
            return Message_SysZsTask;
        }
        return MESSAGE_DEFAULT;
    }

    //获取消息类型
    public static int getViewHolderType(IMMessage message) {
        // A message counts as sent when the current user's openId, turned into a string, equals
        // the sender account. With no profile, "" is compared instead, and a null sender always
        // counts as received. For example, openId 42 and sender "42" gives the send type.
        boolean isSend = (ModelManager.getMemoryModel().getUserProfile() == null ? "" : ModelManager.getMemoryModel().getUserProfile().openId + "")
                .equals(message.getFromAccount());
        MsgContent c = YWMessageUtil.parseMsgContent(message);
        if (isSend) {
            // A null parse result passes null on, which yields MESSAGE_DEFAULT.
            return getSendMsgType(c == null ? null : c.contentType);
        } else {
            return getReceiveMsgType(c == null ? null : c.contentType);
        }
    }

}
