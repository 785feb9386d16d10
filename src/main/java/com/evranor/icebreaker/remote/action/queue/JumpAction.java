/*
 * Forwards the given int diamond value into a JumpRequest, which the constructor passes to
 * BaseAction. The failure and response hooks are empty, so nothing more runs here.
 */
package com.evranor.icebreaker.remote.action.queue;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.queue.JumpRequest;

/**
 * 加塞
 */
public class JumpAction extends BaseAction<JumpRequest> {

    public JumpAction(int diamond) {
        super(new JumpRequest(diamond));
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

    @Override
    public void onSelfResponse() {

    }

}
