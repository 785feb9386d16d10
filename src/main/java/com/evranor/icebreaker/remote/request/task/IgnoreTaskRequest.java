/*
 * Authenticated request with op "ignoreTask" carrying a primitive game id, which can never be
 * null, plus a free-text reason.
 */
package com.evranor.icebreaker.remote.request.task;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * 忽略任务
 */
public class IgnoreTaskRequest extends BaseAuthRequest {

    private final String op = "ignoreTask";
    private long gameId;
    private String reason;

    public IgnoreTaskRequest(long gameId, String reason) {
        this.gameId = gameId;
        this.reason = reason;
    }

}
