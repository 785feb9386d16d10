/*
 * Builds a ReplyCommentRequest from the id of the comment being answered and the reply text, and
 * hands it to BaseAction; neither callback reacts to the result.
 */
package com.evranor.icebreaker.remote.action.heart;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.heart.ReplyCommentRequest;

public class ReplyCommentAction extends BaseAction<ReplyCommentRequest> {
    @Override
    public void onSelfFailure(Throwable t) {

    }

    @Override
    public void onSelfResponse() {

    }

    public ReplyCommentAction(Long commentId, String content) {
        super(new ReplyCommentRequest(commentId, content));
    }
}
