/*
 * Synchronized in-memory map from my open id and the other account, joined with a colon, to a time
 * that can only increase.
 */
package com.evranor.icebreaker.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个会话最后一条消息的时间，按 我的openId + 对方账号 记录，只往后移。
 */
public class LastMsgTimeModel {

    private static final LastMsgTimeModel instance = new LastMsgTimeModel();

    private final Map<String, Long> lastMsgTimes = new HashMap<String, Long>();

    public static LastMsgTimeModel getInstance() {
        return instance;
    }

    private LastMsgTimeModel() {
    }

    public synchronized void updateLastMsgTime(String myOpenId, String account, long time) {
        String key = myOpenId + ":" + account;
        Long old = lastMsgTimes.get(key);
        // Keeps the larger time: with 500 stored, an update of 300 is ignored and 700 replaces it.
        if (old == null || old < time) {
            lastMsgTimes.put(key, time);
        }
    }
}
