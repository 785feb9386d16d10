/*
 * Authenticated request with op "getTasksNew" for a task list filtered by cid, level and type, and
 * paged by start and count.
 */
package com.evranor.icebreaker.remote.request.task;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class GetTasksRequest extends BaseAuthRequest {

    private final String op = "getTasksNew";
    private String cid;
    private Integer level;
    private String type;
    private Integer start;
    private Integer count;

    public GetTasksRequest(String cid, Integer level, TaskType type, Integer start, Integer count) {
        this.cid = cid;
        this.level = level;
        // The enum constant is stored by name, so TaskType.common becomes "common". A null type
        // throws NullPointerException here.
        this.type = type.name();
        this.start = start;
        this.count = count;
    }

    public enum TaskType {
        personal,system,common
    }
}
