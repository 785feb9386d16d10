/*
 * Public fields with no logic; text is null and unReadCnt zero until set.
 */
package com.evranor.icebreaker.remote.data.assist;

/**
 * 会话的最后一条消息与未读数
 */
public class MsgViewData {
    public String text;
    public int unReadCnt;
}
