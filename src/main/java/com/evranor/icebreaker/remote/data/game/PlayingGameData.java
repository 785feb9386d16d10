/*
 * Bundles the game, its config and task with per-session counters; the ints default to zero and
 * isRead is a string flag.
 */
package com.evranor.icebreaker.remote.data.game;

import com.evranor.icebreaker.remote.data.task.TaskData;

/**
 * 会话中正在进行的游戏
 */
public class PlayingGameData {
    public GameData game;
    public GameConfigData config;
    public TaskData task;
    public int opValue;
    /**
     * 完成任务的次数
     */
    public int fulfilCnt;
    /**
     * "y" 已读
     */
    public String isRead;
    public int balance;
    public int liaoMcnt;
}
