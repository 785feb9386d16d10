package com.evranor.icebreaker.remote.data.popup;

import java.util.List;

public class PopupData {

	public Long id;
	/**
	 * 连接
	 */
	public String url;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 类型 重置 reset，不显示 pass
	 */
	public String type;
	/**
	 * 描述
	 */
	public String desc;
	/**
	 * 图片
	 */
	public String icon;
	/**
	 * Null until assigned; guard before iterating the buttons.
	 */
	public List<PopupsButton> buttons;

}
