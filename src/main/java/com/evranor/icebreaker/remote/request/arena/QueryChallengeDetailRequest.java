/*
 * Authenticated request holding a fixed op string and one Integer challenger id, set by the
 * constructor.
 */
package com.evranor.icebreaker.remote.request.arena;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryChallengeDetailRequest extends BaseAuthRequest {
    private final String op = "queryChallengerDetail";
    private Integer challengerId;

    public QueryChallengeDetailRequest(Integer challengerId) {
        this.challengerId = challengerId;
    }
}
