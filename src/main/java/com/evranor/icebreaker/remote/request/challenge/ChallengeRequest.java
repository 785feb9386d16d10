/*
 * Request for the challenge operation, pairing a boxed id with a card string, both stored as
 * passed.
 */
package com.evranor.icebreaker.remote.request.challenge;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class ChallengeRequest extends BaseAuthRequest {
    private final String op = "challenge";
    private Long id;
    private String card;
    public ChallengeRequest(Long id, String card) {
        this.id = id;
        this.card = card;
    }
}
