package com.evranor.icebreaker.event;

/**
 * 本地会话列表有变化
 */
public class ChatModelEvent {
}
