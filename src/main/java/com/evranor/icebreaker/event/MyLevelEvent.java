/*
 * Carries the user's new level as an int, which is zero until assigned.
 */
package com.evranor.icebreaker.event;

/**
 * 我的等级变化的消息事件
 */
public class MyLevelEvent {
    public int myLevel;
}
