/*
 * Request with the fixed op "queryAnswer" and the msgId passed to its constructor, stored
 * unchanged.
 */
package com.evranor.icebreaker.remote.request.game;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 查询游戏回答
 */
public class QueryAnswerRequest extends BaseAuthRequest {

    private final String op = "queryAnswer";
    private Long msgId;

    public QueryAnswerRequest(Long msgId) {
        this.msgId = msgId;
    }
}
