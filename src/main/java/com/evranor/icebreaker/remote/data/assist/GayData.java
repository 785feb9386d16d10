/*
 * Pairs a conversation cid with its value; the Integer is null when absent.
 */
package com.evranor.icebreaker.remote.data.assist;

/**
 * 会话的基友值
 */
public class GayData {
    public String cid;
    public Integer gayValue;
}
