/*
 * Forwards start and count unchanged into a QueryAtListRequest; the response callback reads no
 * data and the failure callback ignores the error.
 */
package com.evranor.icebreaker.remote.action.activity;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.activity.QueryAtListRequest;

public class QueryAtListAction extends BaseAction<QueryAtListRequest> {

    public QueryAtListAction(int start, int count) {
        super(new QueryAtListRequest(start, count));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

}
