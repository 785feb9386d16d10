/*
 * Level state with boxed numbers, so absent values read as null.
 */
package com.evranor.icebreaker.remote.data.level;

/**
 * 等级信息
 */
public class LevelData {

	public Integer curLevel;
	public Integer curExp;
	public String curLevelName;
	public String curLevelIcon;
	public Integer nextLevelExp; // 下一级经验值

}
