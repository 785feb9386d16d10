/*
 * Banner entry with image, target, category and sub-item strings.
 */
package com.evranor.icebreaker.remote.data.home;

/**
 * 发现图片
 */
public class BannerData {
	public String icon;// 图片URL
	public String uri;// 点击页面URL
	public String category;// 备用
	public String hasSubItems;

	/**
	 * Quotes every field value, so a null field prints as 'null' between the quotes.
	 */
	@Override
	public String toString() {
		return "BannerData{" + "icon='" + icon + '\'' + ", uri='" + uri + '\'' + ", category='" + category + '\''
				+ ", hasSubItems='" + hasSubItems + '\'' + '}';
	}
}
