/*
 * Has no constructor, so each field starts false or null until assigned.
 */
package com.evranor.icebreaker.event;

/**
 * 此事件为了显示某些聊天红点
 */
public class ChatRoomEvent {
    public boolean isBack;      //用于回退后刷新数据
    public String roomId;
    public String icon;
}
