package com.evranor.icebreaker.event;

/**
 * 这是一个消息事件, 主动刷新用户页
 */
public class RefreshProfileEvent {
}
