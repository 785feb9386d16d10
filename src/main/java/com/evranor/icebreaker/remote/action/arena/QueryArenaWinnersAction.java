/*
 * Wraps a QueryArenaWinnersRequest (arena id, start, count) in a BaseAction. On response, it reads
 * the payload as ArenaWinnersData, which pairs one ArenaGradeData with one ArenaChallengeData.
 */
package com.evranor.icebreaker.remote.action.arena;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.arena.ArenaWinnersData;
import com.evranor.icebreaker.remote.request.arena.QueryArenaWinnersRequest;

public class QueryArenaWinnersAction extends BaseAction<QueryArenaWinnersRequest> {
    public QueryArenaWinnersAction(Integer arenaId, Integer start, Integer count) {
        super(new QueryArenaWinnersRequest(arenaId, start, count));
    }

    @Override
    public void onSelfResponse() {
        // A single ArenaWinnersData type is requested here, not a list type.
        ArenaWinnersData winnersData = getData(ArenaWinnersData.class);
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
