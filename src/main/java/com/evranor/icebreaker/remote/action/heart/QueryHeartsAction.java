/*
 * Builds a QueryHeartsRequest from a start offset and a count, and passes it to BaseAction with
 * empty callbacks.
 */
package com.evranor.icebreaker.remote.action.heart;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.heart.QueryHeartsRequest;

public class QueryHeartsAction extends BaseAction<QueryHeartsRequest> {
    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

    /**
     * Both values are Integer, so a null reaches the request unchecked.
     */
    public QueryHeartsAction(Integer start, Integer count) {
        super(new QueryHeartsRequest(start, count));
    }
}
