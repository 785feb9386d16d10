/*
 * Pairs a cid with the amount to show, which is zero until assigned.
 */
package com.evranor.icebreaker.event;

/**
 * 此事件为了显示钻石余额增长
 */
public class ShowDiamondEvent {
    public String cid;
    public int num;
}
