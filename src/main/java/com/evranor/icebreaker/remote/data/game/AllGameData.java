/*
 * Wraps the list of GameConfigData entries; null until assigned.
 */
package com.evranor.icebreaker.remote.data.game;

import java.util.List;

/**
 * 全部游戏配置
 */
public class AllGameData {
    public List<GameConfigData> configs;
}
