package com.evranor.icebreaker.event;

/**
 * 这是一个消息事件, 由于签名改变, 需要通知各部分板块
 */
public class UpdateSignature {
    /**
     * Stays null unless the sender assigns a signature.
     */
    public String userSignature;
}
