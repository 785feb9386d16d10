/*
 * Declares the sending contract the chat screens use: one-to-one sends, chat-room ("hall") sends,
 * a message update, and custom notifications that carry type/value data instead of chat messages.
 * The three setters register the activity and fragments that the implementation calls back once a
 * send completes. In SendMessageImpl a one-to-one success uses the registered ChatFragment, so
 * setChatFragment has to run before those sends finish.
 */
package com.evranor.icebreaker.view.chat.common;

import com.evranor.icebreaker.remote.data.content.VideoData;
import com.evranor.icebreaker.remote.data.game.GameData;
import com.evranor.icebreaker.view.chat.ChatRoomActivity;
import com.evranor.icebreaker.view.chat.base.imkit.chat.controller.ChatFragment;
import com.evranor.icebreaker.view.chat.base.imkit.chat.controller.ChatHallFragment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * In SendMessageImpl every boolean send returns true except sendEmoji, which returns false and
 * sends nothing when chatId is null or emojiKey is not positive.
 */
public interface SendMessage {
    //////发送文字
    public boolean sendText(String chatId, String otherOpenId, String msg);

    //////发送任务
    public boolean sendTask(String chatId, String otherOpenId, String msg, boolean isTask);

    //////发送表情
    public boolean sendEmoji(String chatId, String otherOpenId, int emojiKey);

    //////发送语音
    public boolean sendAudio(String chatId, String otherOpenId,String audioName, int sec);

    //////发送图片
    public boolean sendImage(String chatId, String otherOpenId,String imageName,int size,int width,int height);

    /**
     * This overload adds an int camera flag that is passed on to the message builder; the other
     * overload always passes 0 there.
     */
    public boolean sendImage(String chatId, String otherOpenId, String imagePath, int imageWidth, int imageHeight, int size, int isFromCamera);

    //////发送表情
    public boolean sendNewEmoji(String chatId, String otherOpenId, String imageName, int size, int width, int height);

    //////发送礼物
    public boolean sendGift(String chatId, String otherOpenId, String giftName,Integer giftId,Integer code,String imageName);

    //////发送闪照
    public boolean sendFlash(String chatId, String otherOpenId,String imageName,int width,int height,int size,int imageType);

    //////发送视频
    public boolean sendVideo(String chatId, String otherOpenId, VideoData videoData);

    //////IMMessage发送消息
    public void sendMessage(IMMessage message, String content, boolean isNew);

    //update消息
    public void updateMessage(IMMessage message);

    //////大厅发送消息--文字
    public void sendHallTextMessage(String roomId,String content,String userOpenId);

    //////大厅发送消息--语音
    public void sendHallAudioMessage(String roomId, String audioName, String userOpenId, int time);

    //////大厅发送消息--表情
    public boolean sendHallEmoji(String roomId,String userOpenId, String imageName,int time,int width,int height);

    //////大厅发送消息--礼物
    public boolean sendRoomGift(String giftName,Integer giftId,int code,String imageName,String roomId);

    //设置roomActivity，发送消息后回调方法
    public void setRoomActivity(ChatRoomActivity roomActivity);

    //设置hallFragment，发送消息后回调方法
    public void setHallFragment(ChatHallFragment chatHallFragment);

    //系统通知
    public void sendCustomNotification(String fromAccc, String toAccount, String type, String value);

    /**
     * Game data goes out as a custom notification whose value is a nested object holding chatId,
     * the game and opValue.
     */
    public void sendGameNotification(String fromAccc, String toAccount, String chatId, GameData data, int opValue);

    /**
     * The registered fragment receives every one-to-one send result and supplies the peer id used
     * to update the chat list.
     */
    public void setChatFragment(ChatFragment chatFragment);
}
