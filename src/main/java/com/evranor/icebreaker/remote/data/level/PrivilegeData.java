/*
 * Icon and title strings for one privilege entry.
 */
package com.evranor.icebreaker.remote.data.level;

/**
 * 升级奖励
 */
public class PrivilegeData {

	public String icon;
	public String title;

}
