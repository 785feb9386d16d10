/*
 * Carries an init flag from the constructor; clear starts false until assigned.
 */
package com.evranor.icebreaker.event;

/**
 * 此事件为了进行我的发现预加载
 */
public class InvitedEvent {
    public boolean init = true;
    public boolean clear = false; // 是否清空

    public InvitedEvent(boolean init) {
        this.init = init;
    }
}
