/*
 * Carries one text value for receivers; it is null until assigned.
 */
package com.evranor.icebreaker.event;

/**
 * 标签文字的消息事件
 */
public class TagEvent {
    public String text;
}
