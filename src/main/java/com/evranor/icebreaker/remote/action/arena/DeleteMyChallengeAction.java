/*
 * Wraps a DeleteMyChallengeRequest carrying one Long id in a BaseAction and overrides its failure
 * and response hooks.
 */
package com.evranor.icebreaker.remote.action.arena;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.arena.DeleteMyChallengeRequest;

public class DeleteMyChallengeAction extends BaseAction<DeleteMyChallengeRequest> {
    /**
     * The id is stored in the request as given.
     */
    public DeleteMyChallengeAction(Long id) {
        super(new DeleteMyChallengeRequest(id));
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

    @Override
    public void onSelfResponse() {

    }
}
