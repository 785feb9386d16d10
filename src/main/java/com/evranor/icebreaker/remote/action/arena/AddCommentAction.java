/*
 * Wraps an AddCommentRequest in a BaseAction and overrides the base class's response and failure
 * hooks; the request is built from the challenger id, target id and comment text.
 */
package com.evranor.icebreaker.remote.action.arena;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.arena.AddCommentRequest;

public class AddCommentAction extends BaseAction<AddCommentRequest> {
    /**
     * All three arguments go into the request unchanged, and none are checked here.
     */
    public AddCommentAction(Integer challengerId, Integer toId, String content) {
        super(new AddCommentRequest(challengerId, toId, content));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
