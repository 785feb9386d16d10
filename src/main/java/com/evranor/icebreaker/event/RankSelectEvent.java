/*
 * Event pairing a period string with a category string, both fixed in the constructor.
 */
package com.evranor.icebreaker.event;

/**
 * 排行榜选中的周期（日、周、月）与榜单分类
 */
public class RankSelectEvent {
    public String rankType;
    public String category;

    public RankSelectEvent(String rankType, String category) {
        this.rankType = rankType;
        this.category = category;
    }
}
