/*
 * Wraps a ChallengeArenaRequest for an arena id and a card string in a BaseAction. On response, it
 * asks the base class for the payload typed as ChallengeData.
 */
package com.evranor.icebreaker.remote.action.arena;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.challenge.ChallengeData;
import com.evranor.icebreaker.remote.request.arena.ChallengeArenaRequest;

public class ChallengeArenaAction extends BaseAction<ChallengeArenaRequest>{
    public ChallengeArenaAction(Long id, String card) {
        super(new ChallengeArenaRequest(id, card));
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

    @Override
    public void onSelfResponse() {
        // The class literal tells getData which type to produce.
        ChallengeData result = getData(ChallengeData.class);
    }
}
