/*
 * Pairs a target user id with a relation string; both start null.
 */
package com.evranor.icebreaker.event;

/**
 * 此事件为了同步关注状态
 */
public class FollowEvent {
    public Integer toUserId;

    public String currentRelation;
}
