/*
 * Wraps a FulfilChallengeRequest in a BaseAction and overrides its response and failure hooks; the
 * request is built from an arena id, a ContentData object and a description.
 */
package com.evranor.icebreaker.remote.action.arena;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.content.ContentData;
import com.evranor.icebreaker.remote.request.arena.FulfilChallengeRequest;

public class FulfilChallengeAction extends BaseAction<FulfilChallengeRequest> {
    /**
     * The request keeps the same ContentData reference, so later changes to that object are
     * visible through it.
     */
    public FulfilChallengeAction(Integer arenaId, ContentData content, String desc) {
        super(new FulfilChallengeRequest(arenaId, content, desc));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
