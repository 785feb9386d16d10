/*
 * Process-wide synchronized record of the last game id and status handled in each conversation. A
 * push handler calls checkPush to decide whether to act, then calls putGameResult to record what
 * it handled. A repeat of the same id and status is rejected unless that conversation is the one
 * set open through setCurrentCid.
 */
package com.evranor.icebreaker.model;

import com.evranor.icebreaker.remote.data.game.GameData;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个会话最近一次处理过的游戏结果，用于丢弃重复的游戏推送。
 */
public class GameResultModel {

    private static final GameResultModel instance = new GameResultModel();

    /**
     * cid -> 最近一次处理的结果
     */
    private final Map<String, GameResult> results = new HashMap<String, GameResult>();

    /**
     * 当前打开的会话
     */
    private String currentCid;

    public static GameResultModel getInstance() {
        return instance;
    }

    private GameResultModel() {
    }

    public synchronized void setCurrentCid(String cid) {
        this.currentCid = cid;
    }

    /**
     * 该会话的这一局、这一状态是否还没有处理过; 当前打开的会话总是要重新处理(刷新游戏面板)
     */
    public synchronized boolean checkPush(String cid, Long gameId, GameData.GameStatus status) {
        // A push without a conversation id is never handled.
        if (cid == null) {
            return false;
        }
        GameResult last = results.get(cid);
        if (last == null || cid.equals(currentCid)) {
            return true;
        }
        // Null ids match only each other. For example, if the last entry is game 7 with status S,
        // a push of 7 with S is rejected, while 7 with another status or 8 with S is accepted.
        boolean sameGame = gameId == null ? last.gameId == null : gameId.equals(last.gameId);
        return !(sameGame && last.status == status);
    }

    /**
     * 记下该会话处理过的这一局和状态
     */
    public synchronized void putGameResult(String cid, Long gameId, GameData.GameStatus status, String gameInfo) {
        if (cid == null) {
            return;
        }
        GameResult result = new GameResult();
        result.gameId = gameId;
        result.status = status;
        result.gameInfo = gameInfo;
        // Replaces the previous entry, so only the latest game per conversation is compared.
        results.put(cid, result);
    }

    private static class GameResult {
        Long gameId;
        GameData.GameStatus status;
        String gameInfo;
    }
}
