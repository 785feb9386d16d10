/*
 * Wraps a QueryAllArenasRequest in a BaseAction; the request asks for a window of arenas given by
 * start and count.
 */
package com.evranor.icebreaker.remote.action.arena;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.arena.QueryAllArenasRequest;

public class QueryAllArenasAction extends BaseAction<QueryAllArenasRequest> {
    /**
     * start and count go into the request unchanged, and no bounds are checked here.
     */
    public QueryAllArenasAction(Integer start, Integer count) {
        super(new QueryAllArenasRequest(start, count));
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

    @Override
    public void onSelfResponse() {

    }
}
