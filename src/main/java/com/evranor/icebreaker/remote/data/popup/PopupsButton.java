/*
 * One popup button as three strings: value, label and scene.
 */
package com.evranor.icebreaker.remote.data.popup;

public class PopupsButton {

	/**
	 * 值
	 */
	public String value;
	/**
	 * 替换文案
	 */
	public String label;
	/**
	 * 场景
	 */
	public String scene;

}
