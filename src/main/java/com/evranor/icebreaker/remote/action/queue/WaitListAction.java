/*
 * Supplies an argument-free WaitListRequest to BaseAction at construction. The overridden response
 * and failure hooks are empty, so no handling is added here.
 */
package com.evranor.icebreaker.remote.action.queue;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.queue.WaitListRequest;

/**
 * 请求用户等待列表
 */
public class WaitListAction extends BaseAction<WaitListRequest> {

    public WaitListAction() {
        super(new WaitListRequest());
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

}
