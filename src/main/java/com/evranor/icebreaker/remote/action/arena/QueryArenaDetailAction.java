/*
 * Wraps a QueryArenaDetailRequest (an arena id plus start and count) in a BaseAction. On response,
 * it reads the payload as ArenaDetailData, the holder of arena state and its challenger and grade
 * lists.
 */
package com.evranor.icebreaker.remote.action.arena;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.arena.ArenaDetailData;
import com.evranor.icebreaker.remote.request.arena.QueryArenaDetailRequest;

public class QueryArenaDetailAction extends BaseAction<QueryArenaDetailRequest> {
    public QueryArenaDetailAction(Integer arenaId, Integer start, Integer count) {
        super(new QueryArenaDetailRequest(arenaId, start, count));
    }

    @Override
    public void onSelfResponse() {
        // The class literal selects ArenaDetailData as the target type.
        ArenaDetailData arenaDetailData = getData(ArenaDetailData.class);
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
