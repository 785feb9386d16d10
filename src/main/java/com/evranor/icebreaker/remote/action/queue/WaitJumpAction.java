/*
 * Forwards the given flower count into a WaitJumpRequest, which the constructor passes to
 * BaseAction. Both result hooks are empty, so nothing further runs in this class.
 */
package com.evranor.icebreaker.remote.action.queue;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.queue.WaitJumpRequest;

/**
 * 等待时加塞
 */
public class WaitJumpAction extends BaseAction<WaitJumpRequest> {

    public WaitJumpAction(int flowerCnt) {
        super(new WaitJumpRequest(flowerCnt));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

}
