package com.evranor.icebreaker.event;

/**
 * 此事件为了刷新朋友圈的聊天列表
 */
public class FriendEvent {
}
