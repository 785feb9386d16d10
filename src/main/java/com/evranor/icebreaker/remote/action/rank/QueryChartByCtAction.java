/*
 * Passes a QueryChartByCtRequest built from ct to BaseAction; both hooks have empty bodies, so
 * this action adds no response or failure handling of its own.
 */
package com.evranor.icebreaker.remote.action.rank;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.rank.QueryChartByCtRequest;

public class QueryChartByCtAction extends BaseAction<QueryChartByCtRequest> {

    public QueryChartByCtAction(String ct) {
        super(new QueryChartByCtRequest(ct));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
