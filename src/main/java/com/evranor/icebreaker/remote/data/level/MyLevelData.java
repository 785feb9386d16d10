/*
 * Level summary plus a privilege section.
 */
package com.evranor.icebreaker.remote.data.level;

import java.util.List;

/**
 * 等级
 */
public class MyLevelData {

	public int curLevel;
	public String levelTitle;
	public int curExp;
	public int nextLevelExp;
	public Privilege privilege;
	public String upgradeTask;

	/**
	 * Non-static inner class: creating one needs an enclosing MyLevelData instance.
	 */
	public class Privilege {
		public String desc;
		public List<PrivilegeData> list;
	}

}
