/*
 * Pairs the two relation values; either may be null when unset.
 */
package com.evranor.icebreaker.remote.data.assist;

/**
 * 会话关系的变化（亲密度、基友值）
 */
public class RelationData {
    public IntimacyData intimacyData;
    public GayData gayData;
}
