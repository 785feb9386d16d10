/*
 * Request with the fixed op "queryEvaluateNew" and the gameId passed to its constructor.
 */
package com.evranor.icebreaker.remote.request.game;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryEvaluteRequest extends BaseAuthRequest {

    private final String op = "queryEvaluateNew";
    private Long gameId;

    public QueryEvaluteRequest(Long gameId) {
        this.gameId = gameId;
    }

}
