/*
 * Supplies an argument-free QueryWaitPositionRequest to BaseAction from its constructor. The
 * response and failure hooks have empty bodies, so this action adds no handling of its own.
 */
package com.evranor.icebreaker.remote.action.queue;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.queue.QueryWaitPositionRequest;

/**
 * 查询我的等待位置
 */
public class QueryWaitPositionAction extends BaseAction<QueryWaitPositionRequest> {

    public QueryWaitPositionAction() {
        super(new QueryWaitPositionRequest());
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

}
