/*
 * Authenticated request with op "queryTaskTags" carrying type, level and cid as plain strings.
 * Unlike GetTasksRequest, type is not restricted to an enum.
 */
package com.evranor.icebreaker.remote.request.task;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryTaskTagsRequest extends BaseAuthRequest {

    private final String op = "queryTaskTags";
    private String type;
    private String level;
    private String cid;

    public QueryTaskTagsRequest(String type, String level, String cid) {
        this.type = type;
        this.level = level;
        this.cid = cid;
    }
}
