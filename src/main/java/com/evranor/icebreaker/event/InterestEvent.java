/*
 * Wraps a list of interest items for receivers to read through the getter.
 */
package com.evranor.icebreaker.event;

import com.evranor.icebreaker.remote.data.assist.InterestData;

import java.util.List;

/**
 * 兴趣列表的消息事件
 */
public class InterestEvent {

    /**
     * Package-private, and null until setListEvent runs.
     */
    List<InterestData> listEvent;

    public List<InterestData> getListEvent() {
        return listEvent;
    }

    public void setListEvent(List<InterestData> listEvent) {
        this.listEvent = listEvent;
    }
}
