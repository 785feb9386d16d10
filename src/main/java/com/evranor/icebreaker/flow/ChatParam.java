/*
 * Page argument for the one-to-one chat screen, extending FlowParam and only storing values.
 * Conversation id, pre-message and auto-delete time can be read back. Recipient, title and icon
 * have setters only in this class.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

/**
 * 单聊页参数
 */
public class ChatParam extends FlowParam {
    private String conversationId;
    private String toUserId;
    private String title;
    private String icon;
    private String preMessage;
    /**
     * Boxed, so null means not set; callers must check for null before unboxing.
     */
    private Long autoDeletedTime;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPreMessage() {
        return preMessage;
    }

    public void setPreMessage(String preMessage) {
        this.preMessage = preMessage;
    }

    public Long getAutoDeletedTime() {
        return autoDeletedTime;
    }

    public void setAutoDeletedTime(Long autoDeletedTime) {
        this.autoDeletedTime = autoDeletedTime;
    }
}
