/*
 * Passes a QueryChartListRequest that takes no arguments to BaseAction; the response and failure
 * hooks are empty, so the result is left as BaseAction holds it.
 */
package com.evranor.icebreaker.remote.action.rank;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.rank.QueryChartListRequest;

public class QueryChartListAction extends BaseAction<QueryChartListRequest> {

    public QueryChartListAction() {
        super(new QueryChartListRequest());
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
