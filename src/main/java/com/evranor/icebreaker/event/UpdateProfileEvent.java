/*
 * Carries the new avatar as a string value, which is null until assigned.
 */
package com.evranor.icebreaker.event;

/**
 * 这是一个消息事件, 资料中的头像改变,需要通知到加载头像部分
 */
public class UpdateProfileEvent {
    public String avatar;
}
