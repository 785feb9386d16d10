/*
 * Event payload carrying a single unread count for the lobby.
 */
package com.evranor.icebreaker.model.data;

/**
 * 大厅未读消息数（EventBus 事件）
 */
public class MessageCountData {
    public int messageCount;
}
