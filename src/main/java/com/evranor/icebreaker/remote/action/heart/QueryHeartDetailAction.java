/*
 * Builds a QueryHeartDetailRequest for an id with a start offset and a count, and hands it to
 * BaseAction; both callbacks are empty.
 */
package com.evranor.icebreaker.remote.action.heart;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.heart.QueryHeartDetailRequest;

public class QueryHeartDetailAction extends BaseAction<QueryHeartDetailRequest> {
    @Override
    public void onSelfFailure(Throwable t) {

    }

    @Override
    public void onSelfResponse() {

    }

    /**
     * Primitive int paging values mean callers must always supply both numbers.
     */
    public QueryHeartDetailAction(Long id, int start, int count) {
        super(new QueryHeartDetailRequest(id, start, count));
    }
}
