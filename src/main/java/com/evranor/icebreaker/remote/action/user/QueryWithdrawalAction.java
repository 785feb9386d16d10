package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.QueryWithdrawalRequest;

public class QueryWithdrawalAction extends BaseAction<QueryWithdrawalRequest> {

    public QueryWithdrawalAction() {
        // Takes no arguments, so the request is built without caller-supplied fields.
        super(new QueryWithdrawalRequest());
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
