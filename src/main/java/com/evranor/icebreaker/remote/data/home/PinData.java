/*
 * Recommendation entry with icon, name, description, link and category strings.
 */
package com.evranor.icebreaker.remote.data.home;

/**
 * Pins 推荐
 */
public class PinData {
	public String category;
	public String icon;
	public String name; // 显示的名字
	public String itemDesc;
	public String uri; // 推广
	public String hasSubItems;
}
