/*
 * One header entry of the message page; the constructor simply copies its three arguments into the
 * public fields.
 */
package com.evranor.icebreaker.model.data;

/**
 * 消息页头部的一个入口（图标、名称、未读数）
 */
public class MessageHeadData {
    public int iconRecourse;
    public String tab;
    public int messageCount;

    public MessageHeadData(int iconRecourse, String tab, int messageCount) {
        this.iconRecourse = iconRecourse;
        this.tab = tab;
        this.messageCount = messageCount;
    }
}
