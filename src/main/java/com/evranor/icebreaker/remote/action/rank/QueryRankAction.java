/*
 * Forwards type, category, start and count unchanged into a QueryRankRequest for BaseAction; the
 * boxed Integer start and count may be null, and neither hook alters the result.
 */
package com.evranor.icebreaker.remote.action.rank;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.rank.QueryRankRequest;

/**
 * 榜单信息
 */
public class QueryRankAction extends BaseAction<QueryRankRequest> {

    public QueryRankAction(String type, String category, Integer start, Integer count) {
        super(new QueryRankRequest(type, category, start, count));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
