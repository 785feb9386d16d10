/*
 * Rank number, category description and a stat value, all plain fields.
 */
package com.evranor.icebreaker.remote.data.rank;

/**
 * 我的排名
 */
public class MyRankData {

	public int rank;
	/**
	 * 分类主题
	 */
	public String rankDesc;
	public int statValue;

}
