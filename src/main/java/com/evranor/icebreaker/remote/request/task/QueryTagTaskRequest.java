/*
 * Authenticated request with op "queryTagTasks" that asks for tasks under one tag. Start and count
 * are nullable paging values, stored as given.
 */
package com.evranor.icebreaker.remote.request.task;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryTagTaskRequest extends BaseAuthRequest {

    private final String op = "queryTagTasks";
    private String taskTag;
    private Integer start;
    private Integer count;

    public QueryTagTaskRequest(String taskTag, Integer start, Integer count) {
        this.taskTag = taskTag;
        this.start = start;
        this.count = count;
    }
}
