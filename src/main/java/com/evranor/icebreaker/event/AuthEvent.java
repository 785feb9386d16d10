package com.evranor.icebreaker.event;

/**
 * 此事件为了通知颜值认证进度条消失
 */
public class AuthEvent {
}
