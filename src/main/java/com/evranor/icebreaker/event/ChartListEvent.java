/*
 * Event holding the selected chart and three flags for the periods it offers.
 */
package com.evranor.icebreaker.event;

import com.evranor.icebreaker.remote.data.rank.ChartData;

/**
 * 选中了一个榜单：榜单与它提供的周期
 */
public class ChartListEvent {
    public ChartData chart;
    public boolean hasDay;
    public boolean hasWeek;
    public boolean hasMonth;
}
