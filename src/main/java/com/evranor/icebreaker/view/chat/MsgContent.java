/*
 * A plain data holder for one chat message's payload, with one field per kind of content plus
 * nested types for gifts, chats, declarations, game tasks, answers and shares.
 * YWMessageUtil.parseMsgContent produces an instance, and MsgViewTypeMapper reads its contentType
 * to pick how the message is drawn. The types hold no logic; every field is public and mutable.
 * TaskContent and AnswerContent take type, audio and image from GameMsgContent.
 */
package com.evranor.icebreaker.view.chat;

import com.evranor.icebreaker.remote.data.content.AudioData;
import com.evranor.icebreaker.remote.data.content.ImageData;
import com.evranor.icebreaker.remote.data.content.TextData;
import com.evranor.icebreaker.remote.data.content.VideoData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;

/**
 * 聊天内容
 */
public class MsgContent {
    public SenderProfile senderProfile; //发消息人的信息
    public Gift gift;
    public String text;//文本消息
    public ImageData picture;//图片
    public VideoData video;
    /**
     * Joined with a "send_" or "receive_" prefix, this forms the key into
     * MsgViewTypeMapper.msgViewTypeMapper; for example "gift" on a message from another user
     * becomes "receive_gift".
     */
    public String contentType;
    public AudioData audio;
    public Chat chat;
    public ChatRoom chatRoom;
    public Declaration declaration;//撩你
    public Task task;
    public Answer answer;
    public String cid;
    /**
     * gameId and msgId are boxed, so they can be null when absent, unlike the primitive fields,
     * which default to 0.
     */
    public Long gameId;
    public Long msgId;
    public ShareObject shareObject;
    public ShareChatRoom shareChatRoom;

    public static class SenderProfile{
        public int userId;
        public int openId;
        public double score;
        public int myLevel;
        public String sign;
        public String nickName;
        public String avatar;
        public int vipLevel;
        public String lastOnlineTime;
        public String signature;//小心心签名
        public String sex;
        public int vipPrivilege;
        public long vipEndDate; //会员到期时间

        public SenderProfile(){}
    }

    public static class Gift{
        public String image;
        public String name;
        public Integer id;
        public int currentPrice;
    }

    public static class Chat{
        public String cid;
        public String icon;
        public String title;
    }

    public static class ChatRoom{
        public String roomId;
    }

    public static class Declaration{
        public String cid;
        public String icon;
        public Long id;
        public String name;
        public String content;
        public String giftIcon;
        public Integer userId;
    }

    public static class Task{
        public long openId;
        public String nickName;
        public TaskContent content;
    }

    public static class Answer{
        public long openId;
        public String nickName;
        public AnswerContent content;
    }

    public static class GameMsgContent{
        public String type;
        public AudioData audio;
        public ImageData image;
    }

    /**
     * The inherited type field sits beside the task's own text and TextData, so one task payload
     * can carry text, audio or an image.
     */
    public static class TaskContent extends GameMsgContent{
        public String text;
        public TextData textData;
    }

    public static class AnswerContent extends GameMsgContent{
        public String text;
    }

    /**
     * Unlike the other nested types, ShareObject and ShareChatRoom are inner classes, so
     * constructing one directly needs an enclosing MsgContent instance.
     */
    public class ShareObject{
        public String title;
        public String content;
        public String imageUrl;
        public String url;
    }

    public class ShareChatRoom{
       public String roomId;
       public int isLive;  //0: 不是正在直播   1表示正在直播
       public UserProfileData creator;
    }
}
