package com.evranor.icebreaker.event;

/**
 * 此事件为了显示某些正在聊天朋友圈的红点
 */
public class ChatListEvent {
}
