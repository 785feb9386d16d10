/*
 * One interest option: a code and its display name.
 */
package com.evranor.icebreaker.remote.data.assist;

/**
 * 兴趣
 */
public class InterestData {
    public String code;
    public String name;
}
