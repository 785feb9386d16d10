package com.evranor.icebreaker.event;

/**
 * 此事件为了刷新系统消息为已读
 */
public class SystemReadEvent {
}
