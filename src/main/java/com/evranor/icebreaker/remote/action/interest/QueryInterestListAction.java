/*
 * Wraps an argument-free QueryInterestListRequest, which the constructor passes to BaseAction.
 * Both result hooks are empty, so this action adds no response or failure handling of its own.
 */
package com.evranor.icebreaker.remote.action.interest;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.interest.QueryInterestListRequest;

/**
 * 查询兴趣tag列表
 */
public class QueryInterestListAction extends BaseAction<QueryInterestListRequest> {

    public QueryInterestListAction() {
        super(new QueryInterestListRequest());
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

}
