/*
 * Pairs a conversation cid with its intimacy; the Integer is null when absent.
 */
package com.evranor.icebreaker.remote.data.assist;

/**
 * 会话的亲密度
 */
public class IntimacyData {
    public String cid;
    public Integer intimacy;
}
