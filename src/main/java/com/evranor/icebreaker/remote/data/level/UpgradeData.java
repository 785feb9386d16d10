/*
 * Extends level data with two pairs of ratio numbers and a privilege list.
 */
package com.evranor.icebreaker.remote.data.level;

import java.util.List;

/**
 * 升级奖励
 */
public class UpgradeData extends LevelData {

	public Integer txRatio1;
	public Integer txRatio2;

	public Integer flRatio1;
	public Integer flRatio2;

	public List<PrivilegeData> privilege;

}
