/*
 * Wraps an UpvoteChallengeRequest in a BaseAction. The vote kind is passed as the request's nested
 * enum, and the request turns it into a string.
 */
package com.evranor.icebreaker.remote.action.arena;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.arena.UpvoteChallengeRequest;

public class UpvoteChallengeAction extends BaseAction<UpvoteChallengeRequest> {
    /**
     * type must not be null, because the request constructor calls name() on it.
     */
    public UpvoteChallengeAction(Integer arenaId, Integer id, UpvoteChallengeRequest.UpvoteChallengeType type, String reason) {
        super(new UpvoteChallengeRequest(arenaId, id, type, reason));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
