/*
 * One message-view entry with its last message time, unread count, sender and display
 * configuration.
 */
package com.evranor.icebreaker.remote.data.alert;

import com.evranor.icebreaker.view.chat.MsgContent;

public class AtMsgViewData {
    public String msgView;

    public long lastMsgTime;

    public int unReadCnt;

    public MsgContent.SenderProfile senderProfile;

    public AtMsgViewConfigData config;
}
