/*
 * Builds a ReplyRequest carrying a Status together with either a cid or a target id, and passes it
 * to BaseAction; neither callback does anything.
 */
package com.evranor.icebreaker.remote.action.im;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.im.ReplyRequest;

public class ReplyAction extends BaseAction<ReplyRequest> {
    public ReplyAction(ReplyRequest.Status status, String cid) {
        super(new ReplyRequest(status, cid));

    }

    /**
     * A literal null needs a cast to String or Integer to choose between these overloads.
     */
    public ReplyAction(ReplyRequest.Status status, Integer toId) {
        super(new ReplyRequest(status, toId));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
