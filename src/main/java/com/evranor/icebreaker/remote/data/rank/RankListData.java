/*
 * Ranking list with category, type, alert text and a separate personal rank entry.
 */
package com.evranor.icebreaker.remote.data.rank;

import java.util.List;

/**
 * 排行列表
 */
public class RankListData {

	public String category;
	public String type;
	public String alertDesc;
	public MyRankData myRank;
	public List<RankData> rankList;

}
