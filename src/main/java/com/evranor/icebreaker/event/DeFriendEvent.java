package com.evranor.icebreaker.event;

/**
 * 此事件为了移除解除好友关系的聊天信息
 */
public class DeFriendEvent {
}
