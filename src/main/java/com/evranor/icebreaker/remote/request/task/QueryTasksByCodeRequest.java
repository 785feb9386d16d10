/*
 * Authenticated request with op "queryTasksByCode" carrying a code and a cid. Level is held as a
 * primitive int, so unlike GetTasksRequest it can never be null.
 */
package com.evranor.icebreaker.remote.request.task;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryTasksByCodeRequest extends BaseAuthRequest {

    private final String op = "queryTasksByCode";
    private String code;
    private int level;
    private String cid;

    public QueryTasksByCodeRequest(String code, int level, String cid) {
        this.code = code;
        this.level = level;
        this.cid = cid;
    }
}
