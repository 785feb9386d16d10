/*
 * Builds outgoing chat messages as JSON strings: each static method fills a fresh MsgContent with
 * a contentType tag, one payload (text, picture, audio, gift or video) and a sender block, then
 * serializes it with a new Gson. One-to-one builders attach a Chat holding the conversation id
 * plus the avatar and nickname read from the in-memory user profile. Hall and room builders attach
 * a ChatRoom and a SenderProfile instead. The class keeps no fields, so the builders can be called
 * in any order.
 */
package com.evranor.icebreaker.view.chat.base.util;

import com.google.gson.Gson;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.content.AudioData;
import com.evranor.icebreaker.remote.data.content.ImageData;
import com.evranor.icebreaker.remote.data.content.VideoData;
import com.evranor.icebreaker.util.QiniuUpload;
import com.evranor.icebreaker.util.UMengUtil;
import com.evranor.icebreaker.view.chat.MsgContent;

/**
 * Every builder reads the avatar and nickname from ModelManager's memory model at call time, so a
 * profile change shows up in the next message built.
 */
public class BuildMessageUtil {
    //创建文字消息
    public static String buildTextMessage(String content, String conversationId) {
        MsgContent messageBean = new MsgContent();
        // For text only the text field is set, and other payload fields that stay null are left
        // out of the JSON by Gson, which skips null fields by default.
        messageBean.contentType = "text";
        messageBean.text = content;

        // Sender block for a one-to-one conversation: cid is the conversation id as passed, and
        // icon and title are the current user's avatar and nickname.
        MsgContent.Chat musiaChat = new MsgContent.Chat();
        musiaChat.cid = conversationId;
        musiaChat.icon = ModelManager.getMemoryModel().getUserProfile().getAvatar();
        musiaChat.title = ModelManager.getMemoryModel().getUserProfile().getNickName();
        messageBean.chat = musiaChat;
        // A new Gson is made per call and nothing is cached; the returned string is the whole
        // MsgContent object.
        String json = new Gson().toJson(messageBean);
        return json;
    }

    //创建图片消息
    public static String buildImageMessage(String key, int imageSize, int height, int width, String conversationId, int isFromCamera) {
        MsgContent messageBean = new MsgContent();
        // Same shape as buildTextMessage, with picture filled instead of text.
        messageBean.contentType = "image";
        //picture
        ImageData imageData = new ImageData();
        // The URL is the download prefix plus key, and a null key becomes the text "null". The key is
        // stored in both encryKey and key.
        imageData.url = QiniuUpload.getDownloadUrl("http://image.example/") + key;
        // size, height and width are copied unchanged and not checked, so zero or negative values
        // reach the JSON as given.
        imageData.size = imageSize;
        imageData.height = height;
        imageData.width = width;
        imageData.encryKey = key;
        imageData.key = key;
        // isFromCamera is an int passed straight through.
        imageData.isFromCamera = isFromCamera;

        messageBean.picture = imageData;

        MsgContent.Chat musiaChat = new MsgContent.Chat();
        musiaChat.cid = conversationId;
        musiaChat.icon = ModelManager.getMemoryModel().getUserProfile().getAvatar();
        musiaChat.title = ModelManager.getMemoryModel().getUserProfile().getNickName();
        messageBean.chat = musiaChat;
        String json = new Gson().toJson(messageBean);
        return json;
    }

    /**
     * 创建闪图消息
     */
    public static String buildFlashMessage(String key, int imageSize, int height, int width, String conversationId, int isFromCamera) {
        MsgContent messageBean = new MsgContent();
        // Identical to buildImageMessage except for the contentType "flash", so the two payloads
        // differ only in that tag.
        messageBean.contentType = "flash";
        //picture
        ImageData imageData = new ImageData();
        imageData.url = QiniuUpload.getDownloadUrl("http://image.example/") + key;
        imageData.size = imageSize;
        imageData.height = height;
        imageData.width = width;
        imageData.encryKey = key;
        imageData.key = key;
        imageData.isFromCamera = isFromCamera;

        messageBean.picture = imageData;

        MsgContent.Chat musiaChat = new MsgContent.Chat();
        musiaChat.cid = conversationId;
        musiaChat.icon = ModelManager.getMemoryModel().getUserProfile().getAvatar();
        musiaChat.title = ModelManager.getMemoryModel().getUserProfile().getNickName();
        messageBean.chat = musiaChat;
        String json = new Gson().toJson(messageBean);
        return json;
    }


    //创建语音消息
    public static String buildAudioMessage(String key, int seconds, String conversationId) {
        MsgContent messageBean = new MsgContent();
        messageBean.contentType = "audio";

        AudioData audioData = new AudioData();
        // The audio URL uses the same download prefix plus key but is set through setUrl; the key
        // is also kept as amrKey and the duration as sec.
        audioData.setUrl(QiniuUpload.getDownloadUrl("http://image.example/") + key);
        audioData.sec = seconds;
        audioData.amrKey = key;
        messageBean.audio = audioData;

        MsgContent.Chat musiaChat = new MsgContent.Chat();
        musiaChat.cid = conversationId;
        musiaChat.icon = ModelManager.getMemoryModel().getUserProfile().getAvatar();
        musiaChat.title = ModelManager.getMemoryModel().getUserProfile().getNickName();
        messageBean.chat = musiaChat;
        String json = new Gson().toJson(messageBean);
        return json;
    }



    //创建emoji文字
    public static String buildEmojiMessage(int code, String conversationId) {
        MsgContent messageBean = new MsgContent();
        messageBean.contentType = "emoji";
        // The numeric code is turned into its decimal text, for example 5 becomes "5", and
        // whatever parseEmojiUrl returns for it becomes the message text; no picture is attached.
        messageBean.text = UMengUtil.parseEmojiUrl(String.valueOf(code));

        MsgContent.Chat musiaChat = new MsgContent.Chat();
        musiaChat.cid = conversationId;
        musiaChat.icon = ModelManager.getMemoryModel().getUserProfile().getAvatar();
        musiaChat.title = ModelManager.getMemoryModel().getUserProfile().getNickName();
        messageBean.chat = musiaChat;
        String json = new Gson().toJson(messageBean);
        return json;
    }

    //构建emoji表情消息
    public static String buildNewEmojiMessage(String url, int size, int height, int width, String conversationId) {
        MsgContent messageBean = new MsgContent();
        // Shares the "emoji" contentType with buildEmojiMessage but also fills picture, and text
        // holds the same prefixed URL as picture.url; isFromCamera is not set here.
        messageBean.contentType = "emoji";
        messageBean.text = QiniuUpload.getDownloadUrl("http://image.example/") + url;
        ImageData imageData = new ImageData();
        imageData.url = QiniuUpload.getDownloadUrl("http://image.example/") + url;
        imageData.size = size;
        imageData.height = height;
        imageData.width = width;
        imageData.encryKey = url;
        imageData.key = url;
        messageBean.picture = imageData;

        MsgContent.Chat musiaChat = new MsgContent.Chat();
        musiaChat.cid = conversationId;
        musiaChat.icon = ModelManager.getMemoryModel().getUserProfile().getAvatar();
        musiaChat.title = ModelManager.getMemoryModel().getUserProfile().getNickName();
        messageBean.chat = musiaChat;

        String json = new Gson().toJson(messageBean);
        return json;
    }

    //创建礼物消息
    public static String buildGiftMessage(String name, Integer id, Integer currentPrice, String image, String conversationId) {
        MsgContent messageBean = new MsgContent();
        messageBean.contentType = "gift";

        // Gift fields are copied as given, with no check on name, id, price or image.
        MsgContent.Gift gift = new MsgContent.Gift();
        gift.name = name;
        gift.id = id;
        gift.currentPrice = currentPrice;
        gift.image = image;
        messageBean.gift= gift;

        MsgContent.Chat musiaChat = new MsgContent.Chat();
        musiaChat.cid = conversationId;
        musiaChat.icon = ModelManager.getMemoryModel().getUserProfile().getAvatar();
        musiaChat.title = ModelManager.getMemoryModel().getUserProfile().getNickName();
        messageBean.chat = musiaChat;

        String json = new Gson().toJson(messageBean);
        return json;
    }

    //创建视频聊天消息
    public static String buildVideoMessage(String conversationId, VideoData bean) {
        MsgContent messageBean = new MsgContent();
        messageBean.contentType = "videoNew";

        MsgContent.Chat musiaChat = new MsgContent.Chat();
        musiaChat.cid = conversationId;
        musiaChat.icon = ModelManager.getMemoryModel().getUserProfile().getAvatar();
        musiaChat.title = ModelManager.getMemoryModel().getUserProfile().getNickName();
        messageBean.chat = musiaChat;

        // The caller's VideoData object is attached directly, so it is serialized as it stands
        // when toJson runs.
        messageBean.video = bean;

        String json = new Gson().toJson(messageBean);
        return json;
    }


    ////////// 语音直播//////////

    // 创建房间直播音频数据
    public static String buildHallAudioMessage(String key, int seconds, String chatRoomId, String userID) {
        MsgContent messageBean = new MsgContent();
        messageBean.contentType = "audio";

        AudioData audioData = new AudioData();
        // Audio payload built exactly as in buildAudioMessage; only the addressing below differs.
        audioData.setUrl(QiniuUpload.getDownloadUrl("http://image.example/") + key);
        audioData.sec = seconds;
        audioData.amrKey = key;
        messageBean.audio = audioData;

        // Hall messages carry a ChatRoom with the room id in place of the Chat block, and the
        // sender details go into a SenderProfile.
        MsgContent.ChatRoom chatRoom = new MsgContent.ChatRoom();
        chatRoom.roomId = chatRoomId;
        messageBean.chatRoom = chatRoom;

        MsgContent.SenderProfile senderProfile = new MsgContent.SenderProfile();
        senderProfile.avatar = ModelManager.getMemoryModel().getUserProfile().getAvatar();
        senderProfile.nickName = ModelManager.getMemoryModel().getUserProfile().getNickName();
        // openId is the text "10" followed by userID, parsed as an int: userID "123" gives
        // "10123", so 10123. A non-numeric userID, a null one (which concatenates as "null"), or
        // any userID of nine or more digits (whose result exceeds 2147483647) makes parseInt throw
        // NumberFormatException, and no JSON is returned.
        senderProfile.openId = Integer.parseInt("10" + userID);
        // userId is the same string parsed directly, so "123" becomes 123; a bad userID has
        // already failed on the line above.
        senderProfile.userId = Integer.parseInt(userID);
        messageBean.senderProfile = senderProfile;


        String json = new Gson().toJson(messageBean);
        return json;
    }

    // 创建房间直播文字数据
    public static String buildHallTextMessage(String content, String userID, String chatRoomId) {
        MsgContent messageBean = new MsgContent();
        messageBean.contentType = "text";
        messageBean.text = content;

        MsgContent.ChatRoom chatRoom = new MsgContent.ChatRoom();
        chatRoom.roomId = chatRoomId;
        messageBean.chatRoom = chatRoom;

        MsgContent.SenderProfile senderProfile = new MsgContent.SenderProfile();
        senderProfile.avatar = ModelManager.getMemoryModel().getUserProfile().getAvatar();
        senderProfile.nickName = ModelManager.getMemoryModel().getUserProfile().getNickName();
        // Same openId and userId derivation as buildHallAudioMessage, with the same
        // NumberFormatException cases.
        senderProfile.openId = Integer.parseInt("10" + userID);
        senderProfile.userId = Integer.parseInt(userID);
        messageBean.senderProfile = senderProfile;

        String json = new Gson().toJson(messageBean);
        return json;
    }

    //创建房间直播emoji表情消息
    public static String buildHallEmojiMessage(String url, int size, int height, int width, String chatRoomId, String userID) {
        MsgContent messageBean = new MsgContent();
        // Same picture and text layout as buildNewEmojiMessage, but addressed to a chat room with
        // a SenderProfile.
        messageBean.contentType = "emoji";
        messageBean.text = QiniuUpload.getDownloadUrl("http://image.example/") + url;
        ImageData imageData = new ImageData();
        imageData.url = QiniuUpload.getDownloadUrl("http://image.example/") + url;
        imageData.size = size;
        imageData.height = height;
        imageData.width = width;
        imageData.encryKey = url;
        imageData.key = url;
        messageBean.picture = imageData;

        MsgContent.ChatRoom chatRoom = new MsgContent.ChatRoom();
        chatRoom.roomId = chatRoomId;
        messageBean.chatRoom = chatRoom;

        MsgContent.SenderProfile senderProfile = new MsgContent.SenderProfile();
        senderProfile.avatar = ModelManager.getMemoryModel().getUserProfile().getAvatar();
        senderProfile.nickName = ModelManager.getMemoryModel().getUserProfile().getNickName();
        senderProfile.openId = Integer.parseInt("10" + userID);
        senderProfile.userId = Integer.parseInt(userID);
        messageBean.senderProfile = senderProfile;

        String json = new Gson().toJson(messageBean);
        return json;
    }


    // 创建房间直播礼物数据
    public static String buildRoomGiftMessage(String name, Integer id, int currentPrice, String image, String chatRoomId) {
        MsgContent messageBean = new MsgContent();
        messageBean.contentType = "gift";

        MsgContent.Gift gift = new MsgContent.Gift();
        gift.name = name;
        gift.id = id;
        gift.currentPrice = currentPrice;
        gift.image = image;
        messageBean.gift = gift;

        // Only the room id is recorded; unlike buildGiftMessage there is no Chat block.
        MsgContent.ChatRoom chatRoom = new MsgContent.ChatRoom();
        chatRoom.roomId = chatRoomId;
        messageBean.chatRoom = chatRoom;

        MsgContent.SenderProfile senderProfile = new MsgContent.SenderProfile();
        senderProfile.avatar = ModelManager.getMemoryModel().getUserProfile().getAvatar();
        senderProfile.nickName = ModelManager.getMemoryModel().getUserProfile().getNickName();
        // Unlike the other hall builders, the ids come from the stored user profile rather than
        // from an argument. openId is "10" followed by that id and is parsed as in
        // buildHallAudioMessage, while userId on the next line is a cast rather than a parse, so
        // only this line can throw NumberFormatException.
        senderProfile.openId = Integer.parseInt("10" + ModelManager.getMemoryModel().getUserProfile().getUserId());
        senderProfile.userId = (int) ModelManager.getMemoryModel().getUserProfile().getUserId();
        messageBean.senderProfile = senderProfile;

        String json = new Gson().toJson(messageBean);
        return json;
    }

}
