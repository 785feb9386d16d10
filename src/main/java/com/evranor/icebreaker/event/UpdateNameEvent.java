package com.evranor.icebreaker.event;

/**
 * 这是一个消息事件, 由于名字改变, 需要通知各部分板块
 */
public class UpdateNameEvent {
    /**
     * Stays null unless the sender assigns a name.
     */
    public String newName;
}
