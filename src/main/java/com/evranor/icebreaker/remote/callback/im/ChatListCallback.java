/*
 * Response wrapper whose data list holds one profile per conversation.
 */
package com.evranor.icebreaker.remote.callback.im;

import com.evranor.icebreaker.remote.data.im.ConversationProfileData;

import java.util.List;

/**
 * 会话列表的返回
 */
public class ChatListCallback {
    public List<ConversationProfileData> data;
}
