/*
 * Does not extend PushData, so it carries its own chatId field instead of cid.
 */
package com.evranor.icebreaker.push.data;

import com.evranor.icebreaker.remote.data.game.GameData;

/**
 * 单聊里对方游戏状态变化的自定义通知(type为chatToU)
 */
public class GameP2PNotifyData
{
	public String chatId;

	public GameData game;

	public int opValue;
}
