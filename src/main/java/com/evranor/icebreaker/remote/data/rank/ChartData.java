package com.evranor.icebreaker.remote.data.rank;

import com.sylarix.common.flow.FlowParam;

import java.util.List;

/**
 * 排行信息
 */
public class ChartData extends FlowParam {

	public String cover;// 封面背景色
	public String category;// 页面路由
	public String name;// 主题
	public String displayType;// 展示类型 MarginSex
	public List<String> typeList;
	/**
	 * N1-N2-N3
	 */
	public int position;// 当前位置

	/**
	 * Entries are RankData, the same type used in RankListData.rankList.
	 */
	public List<RankData> winners;

}
