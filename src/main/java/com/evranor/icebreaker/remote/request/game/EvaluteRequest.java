/*
 * Request with the fixed op "evaluateNew" carrying a gameId and the evaluate text, both stored
 * unchanged by the constructor.
 */
package com.evranor.icebreaker.remote.request.game;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class EvaluteRequest extends BaseAuthRequest {

    private final String op = "evaluateNew";
    private Long gameId;
    private String evaluate;

    public EvaluteRequest(Long gameId, String evaluate) {
        this.gameId = gameId;
        this.evaluate = evaluate;
    }

}
