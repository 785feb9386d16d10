/*
 * Experience change: current and added points, plus level and upgrade details.
 */
package com.evranor.icebreaker.remote.data.level;

public class ExpLevelData {

	public int curExp;
	public int addExp;

	public LevelData level;
	public UpgradeData upgrade;

}
