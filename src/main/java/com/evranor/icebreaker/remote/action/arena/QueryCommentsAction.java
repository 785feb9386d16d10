/*
 * Wraps a QueryCommentsRequest in a BaseAction. On response, it reads the payload as
 * CommentListData, which holds a list of CommentData.
 */
package com.evranor.icebreaker.remote.action.arena;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.arena.CommentListData;
import com.evranor.icebreaker.remote.request.arena.QueryCommentsRequest;

public class QueryCommentsAction extends BaseAction<QueryCommentsRequest> {
    /**
     * maxTime and count pass through unchanged; unlike the arena queries, this request takes a
     * time bound rather than a start offset.
     */
    public QueryCommentsAction(Long challengerId, Long maxTime, Integer count) {
        super(new QueryCommentsRequest(challengerId, maxTime, count));
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

    @Override
    public void onSelfResponse() {
        CommentListData data = getData(CommentListData.class);
    }
}
