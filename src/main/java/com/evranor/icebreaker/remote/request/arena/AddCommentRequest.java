/*
 * Authenticated request, extending BaseAuthRequest, that holds a fixed op string plus the
 * challenger id, target id and comment text, stored unchecked.
 */
package com.evranor.icebreaker.remote.request.arena;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 增加评论
 */
public class AddCommentRequest extends BaseAuthRequest {
    /**
     * op is final and set inline, so every instance carries the same value.
     */
    private final String op = "addChallengerComment";
    private Integer challengerId;
    private Integer toId;
    private String content;

    public AddCommentRequest(Integer challengerId, Integer toId, String content) {
        this.challengerId = challengerId;
        this.toId = toId;
        this.content = content;
    }
}
