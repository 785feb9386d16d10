/*
 * Authenticated request holding a fixed op string, an arena id and a card string, all set once by
 * the constructor with no checks.
 */
package com.evranor.icebreaker.remote.request.arena;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 参加擂台挑战
 */
public class ChallengeArenaRequest extends BaseAuthRequest {
    private final String op = "challengeArena";
    private Long id; // arenaId
    private String card;

    public ChallengeArenaRequest(Long id, String card) {
        this.id = id;
        this.card = card;
    }
}
