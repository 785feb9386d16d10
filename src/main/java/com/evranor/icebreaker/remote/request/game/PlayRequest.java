/*
 * Request with the fixed op "playGameNew" carrying a gameId, the played card in the field card,
 * and an optional random string.
 */
package com.evranor.icebreaker.remote.request.game;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class PlayRequest extends BaseAuthRequest {

    private final String op = "playGameNew";
    private Long gameId;
    private String card;
    private String random;

    public PlayRequest(Long gameId, String playCard, String random) {
        this.gameId = gameId;
        this.card = playCard;
        this.random = random;
    }

    /**
     * The two-argument form never sets random, so it stays null.
     */
    public PlayRequest(Long gameId, String playCard) {
        this.gameId = gameId;
        this.card = playCard;
    }
}
