package com.evranor.icebreaker.remote.data.game;

import com.evranor.icebreaker.remote.data.task.TaskData;

/**
 * 一局游戏
 */
public class GameData {

    public enum GameStatus {
        READY, // 准备，未选游戏
        START, // 开始
        YOURTURN, // 轮到你
        HISTURN, // 轮到对方
        WAIT, // 等待对方
        WAIT_ANSWER, // 等待回答
        FULFIL, // 已完成
        FINISH, // 结束
        WIN, // 赢
        LOSE, // 输
        DRAW // 平局
    }

    public Long gameId;
    public String name;
    public GameStatus status;
    /**
     * 赢的回合数，负数为输
     */
    public int winRounds;
    public TaskData task;
    /**
     * 我方出招
     */
    public DisplayContentData yourDisplay;
    /**
     * 对方出招
     */
    public DisplayContentData anotherDisplay;
}
