package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.QueryWithdrawNewRequest;

public class QueryWithdrawNewAction extends BaseAction<QueryWithdrawNewRequest> {

    /**
     * Takes no arguments, so the request is built without caller-supplied fields.
     */
    public QueryWithdrawNewAction() {
        super(new QueryWithdrawNewRequest());
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
