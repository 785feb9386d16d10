/*
 * Request with the fixed op "nextRound" for the game named by the gameId passed to the
 * constructor.
 */
package com.evranor.icebreaker.remote.request.game;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 进入游戏下一轮
 */
public class NextRoundRequest extends BaseAuthRequest {

    private final String op = "nextRound";
    private Long gameId;

    public NextRoundRequest(Long gameId) {
        this.gameId = gameId;
    }

}
