/*
 * Extends PushData with the game state, its config, a related task and opValue. alertContent holds
 * the text for an optional pop-up.
 */
package com.evranor.icebreaker.push.data;

import com.evranor.icebreaker.remote.data.game.GameConfigData;
import com.evranor.icebreaker.remote.data.game.GameData;
import com.evranor.icebreaker.remote.data.task.TaskData;

/**
 * 游戏推送
 */
public class PushGameData extends PushData
{
	/**
	 * 弹窗提示内容
	 */
	public String alertContent;

	public GameData game;

	public GameConfigData config;

	public int opValue;

	public TaskData task;
}
