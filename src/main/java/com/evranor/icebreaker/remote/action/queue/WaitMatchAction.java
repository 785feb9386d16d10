/*
 * Supplies an argument-free WaitMatchRequest to BaseAction from its constructor. The response and
 * failure hooks do nothing, so the class only chooses which request is built.
 */
package com.evranor.icebreaker.remote.action.queue;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.queue.WaitMatchRequest;

/**
 * 等待匹配
 */
public class WaitMatchAction extends BaseAction<WaitMatchRequest> {

    public WaitMatchAction() {
        super(new WaitMatchRequest());
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {
        
    }

}
