/*
 * Carries the amount to add to the message count, fixed at construction.
 */
package com.evranor.icebreaker.event;

/**
 * 这是一个消息事件, 消息数量变化, 需要通知各部分板块
 */
public class UpdateMsgCntEvent {
    public int addMsgCnt;

    public UpdateMsgCntEvent(int addMsgCnt) {
        this.addMsgCnt = addMsgCnt;
    }
}
