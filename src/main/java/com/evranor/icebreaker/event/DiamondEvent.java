/*
 * Carries a diamond balance as an int, which is zero until assigned.
 */
package com.evranor.icebreaker.event;

/**
 * 钻石余额变化的消息事件
 */
public class DiamondEvent {
    public int balance;
}
