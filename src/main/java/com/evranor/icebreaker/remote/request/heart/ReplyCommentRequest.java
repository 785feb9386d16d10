/*
 * Request with the fixed op "replyComment" carrying the commentId and the reply content, both
 * stored unchanged by the constructor.
 */
package com.evranor.icebreaker.remote.request.heart;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class ReplyCommentRequest extends BaseAuthRequest {
    private final String op = "replyComment";
    private Long commentId;
    private String content;

    public ReplyCommentRequest(Long commentId, String content) {
        this.commentId = commentId;
        this.content = content;
    }

}
