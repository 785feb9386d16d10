/*
 * Supplies an argument-free MyQueueRequest to BaseAction at construction. Both overridden hooks
 * are empty, so the class adds no handling of the outcome.
 */
package com.evranor.icebreaker.remote.action.queue;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.queue.MyQueueRequest;

/**
 * 我的排队
 */
public class MyQueueAction extends BaseAction<MyQueueRequest> {

    public MyQueueAction() {
        super(new MyQueueRequest());
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

    @Override
    public void onSelfResponse() {

    }

}
