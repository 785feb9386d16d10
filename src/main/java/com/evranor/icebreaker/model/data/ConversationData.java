/*
 * Plain holder for the open one-to-one chat: its cid, the peer's openId and its fragment.
 */
package com.evranor.icebreaker.model.data;

import com.evranor.icebreaker.view.chat.base.imkit.chat.controller.ChatFragment;

/**
 * 当前打开的单聊会话
 */
public class ConversationData {
    public String cid;
    public String toUserOpenId;
    public ChatFragment chat;
}
