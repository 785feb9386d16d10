/*
 * Chart list with a boxed count kept separate from the list.
 */
package com.evranor.icebreaker.remote.data.rank;

import java.util.List;

/**
 * 排行榜列表
 */
public class ChartListData {

	public Integer count;
	public List<ChartData> chartList;

}
