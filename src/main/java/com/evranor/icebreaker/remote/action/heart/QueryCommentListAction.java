/*
 * Builds a QueryCommentListRequest for an id with a start offset and a count, and passes it to
 * BaseAction without response or failure handling.
 */
package com.evranor.icebreaker.remote.action.heart;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.heart.QueryCommentListRequest;

public class QueryCommentListAction extends BaseAction<QueryCommentListRequest> {
    /**
     * start and count are primitive ints, so unlike the Integer-based actions they can never be
     * null.
     */
    public QueryCommentListAction(Long id, int start, int count) {
        super(new QueryCommentListRequest(id, start, count));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
