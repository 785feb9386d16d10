package com.evranor.icebreaker.remote.data.nodisturb;

/**
 * 勿扰模式开启数据
 */
public class NoDisturbData {

	/**
	 * 不扰模式状态 true回st = “ON”,false回st = “OFF”
	 */
	public String type;

}
