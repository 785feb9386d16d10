/*
 * Resolves which view holder class renders an IM message, in two lookups. getMessageViewType works
 * out the direction by comparing the sender with the signed-in user, parses the payload, and looks
 * up prefix plus contentType in msgViewTypeMapper. getViewHolderClazz then maps that view type to
 * a holder class through clazzMapper, and getViewHolderByMessage chains the two. A null result
 * passes straight through, so an unknown or missing contentType ends as a null class. Both tables
 * are static HashMaps filled once, when the class loads, by instance-initializer blocks.
 */
package com.evranor.icebreaker.view.chat;

import com.evranor.icebreaker.chat.YWMessageUtil;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.AudioReceiveViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.AudioSendViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.EmojiReceiveViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.EmojiSendViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.FlashImageReceiveViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.FlashImageSendViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.GiftReceiveViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.GiftSendViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.ImageReceiveViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.ImageSendViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.ShareReceiveViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.ShareSendViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.SysGameViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.SysmsgViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.TextReceiveViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.TextSendViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.UserShareReceiveViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.UserShareSendViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.VideoReceiveViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.VideoSendViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.XyMsgViewHolder;
import com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder.ZSTaskViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class MsgViewTypeMapper {

    public static enum MsgType{
        text,
        image,
        audio,
        system,
        game,
        emoji,
        system_chat,
        double_result,//心动
        declaration,//告白
        flash,
        gift,
        video,
        share,
        zstask,
        chatRoomLocalShare
    }

    /**
     * Many keys collapse onto one view type, so for system-style, declaration and double_result
     * messages the send/receive direction is dropped before a holder is chosen.
     */
    public static final Map<String, MessageViewType> msgViewTypeMapper = new HashMap<String, MessageViewType>(){
        {
            put("send_text", MessageViewType.send_text);
            put("receive_text", MessageViewType.receive_text);
            put("send_image", MessageViewType.send_image);
            put("receive_image", MessageViewType.receive_image);
            put("send_audio", MessageViewType.send_audio);
            put("receive_audio", MessageViewType.receive_audio);
            put("system", MessageViewType.system);

            // System text, game results and system chat share the system view type in both
            // directions. Game messages, by contrast, get system_game.
            put("receive_system", MessageViewType.system);
            put("send_system", MessageViewType.system);
            put("send_game_result", MessageViewType.system);
            put("receive_game_result", MessageViewType.system);
            put("send_system_chat", MessageViewType.system);
            put("receive_system_chat",MessageViewType.system);
            put("send_game", MessageViewType.system_game);
            put("receive_game",MessageViewType.system_game);

            put("send_zstask", MessageViewType.system_zstask);
            put("receive_zstask", MessageViewType.system_zstask);

            put("send_double_result", MessageViewType.system_double_result);
            put("receive_double_result",MessageViewType.system_double_result);
            put("send_emoji", MessageViewType.send_emoji);
            put("receive_emoji", MessageViewType.receive_emoji);
            put("send_gift", MessageViewType.send_gift);
            put("receive_gift", MessageViewType.receive_gift);
            put("receive_declaration", MessageViewType.declaration);
            put("send_declaration", MessageViewType.declaration);
            put("send_flash", MessageViewType.send_flash);
            put("receive_flash", MessageViewType.receive_flash);
            // Video arrives with contentType "videoNew", so a payload whose type is plain "video"
            // finds no key and resolves to null.
            put("send_videoNew",MessageViewType.send_video);
            put("receive_videoNew",MessageViewType.receive_video);

            put("send_share",MessageViewType.send_share);
            put("receive_share",MessageViewType.receive_share);

            // Local chat-room shares have their own user_share view types, kept apart from the
            // generic share holders above.
            put("send_chatRoomLocalShare",MessageViewType.send_user_share);
            put("receive_chatRoomLocalShare",MessageViewType.receive_user_share);
        }
    };

    /**
     * The second lookup, from view type to holder class. It is private and reached only through
     * getViewHolderClazz. system and system_double_result both use SysmsgViewHolder, and
     * declaration has a single holder for both directions.
     */
    private static final Map<MessageViewType, Class> clazzMapper = new HashMap<MessageViewType, Class>(){
        {
            put(MessageViewType.send_text, TextSendViewHolder.class);
            put(MessageViewType.receive_text, TextReceiveViewHolder.class);
            put(MessageViewType.send_image, ImageSendViewHolder.class);
            put(MessageViewType.receive_image, ImageReceiveViewHolder.class);
            put(MessageViewType.send_audio, AudioSendViewHolder.class);
            put(MessageViewType.receive_audio, AudioReceiveViewHolder.class);
            put(MessageViewType.send_emoji, EmojiSendViewHolder.class);
            put(MessageViewType.receive_emoji, EmojiReceiveViewHolder.class);
            put(MessageViewType.send_gift, GiftSendViewHolder.class);
            put(MessageViewType.receive_gift, GiftReceiveViewHolder.class);
            put(MessageViewType.system, SysmsgViewHolder.class);
            put(MessageViewType.system_game, SysGameViewHolder.class);
            put(MessageViewType.system_double_result, SysmsgViewHolder.class);
            put(MessageViewType.declaration, XyMsgViewHolder.class);
            put(MessageViewType.send_flash,FlashImageSendViewHolder.class);
            put(MessageViewType.receive_flash,FlashImageReceiveViewHolder.class);
            put(MessageViewType.send_video,VideoSendViewHolder.class);
            put(MessageViewType.receive_video,VideoReceiveViewHolder.class);
            put(MessageViewType.send_share,ShareSendViewHolder.class);
            put(MessageViewType.receive_share,ShareReceiveViewHolder.class);
            put(MessageViewType.send_user_share,UserShareSendViewHolder.class);
            put(MessageViewType.receive_user_share,UserShareReceiveViewHolder.class);
            put(MessageViewType.system_zstask,ZSTaskViewHolder.class);
        }};

    /**
     * 根据消息model类型得到viewType
     */
    public static MessageViewType getMessageViewType(IMMessage model) {
        // A message counts as sent by this user when its sender account equals the signed-in
        // user's openId turned into a string; for example, openId 1024 is compared as "1024".
        boolean sendMsg = model.getFromAccount().equals(ModelManager.getMemoryModel().getUserProfile().openId + "");
        MsgContent content = YWMessageUtil.parseMsgContent(model);

        // The prefix defaults to "receive_" and is replaced only when the sender matches the
        // current user.
        String pre = "receive_";
        if(sendMsg)
            pre = "send_";
        MessageViewType messageViewType = null;
        // A payload that fails to parse, or has no contentType, returns null. A key absent from
        // the map also yields null, because HashMap.get returns null, so callers must handle null
        // for any unrecognised message.
        if(null != content && null != content.contentType){
            // Worked example: an own message with contentType "videoNew" gives the key
            // "send_videoNew", which resolves to send_video.
            messageViewType = msgViewTypeMapper.get(pre + content.contentType);
        }
        return messageViewType;
    }

    /**
     * 根据viewType得到对应的viewholder类
     */
    public static Class getViewHolderClazz(MessageViewType msgViewType) {
        // A null view type returns null at once, so the null from an unrecognised message flows on
        // to the caller as a null class.
        if(msgViewType == null)
            return  null;
        return clazzMapper.get(msgViewType);
    }

    /**
     * 根据model类型得到viewholder类
     */
    public static Class getViewHolderByMessage(IMMessage model) {
        // Null from either lookup reaches the caller, which decides how to treat messages it
        // cannot render.
        return getViewHolderClazz(getMessageViewType(model));
    }
}
