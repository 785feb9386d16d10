/*
 * Wraps a QueryChallengeDetailRequest for one challenger id in a BaseAction. On response, it reads
 * the payload as ChallengerDetailData, which holds an ArenaChallengeData together with an
 * ArenaDetailData.
 */
package com.evranor.icebreaker.remote.action.arena;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.arena.ChallengerDetailData;
import com.evranor.icebreaker.remote.request.arena.QueryChallengeDetailRequest;

public class QueryChallengeDetailAction extends BaseAction<QueryChallengeDetailRequest> {
    public QueryChallengeDetailAction(Integer challengerId) {
        super(new QueryChallengeDetailRequest(challengerId));
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

    @Override
    public void onSelfResponse() {
        // The class literal selects ChallengerDetailData as the target type.
        ChallengerDetailData detailData = getData(ChallengerDetailData.class);
    }
}
