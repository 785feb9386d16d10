/*
 * Authenticated request with op "assignZsTask" pairing a cid with a task id. Both values are
 * stored exactly as given, nulls included.
 */
package com.evranor.icebreaker.remote.request.task;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class AssignZsTaskRequest extends BaseAuthRequest {

    private final String op = "assignZsTask";
    private String cid;
    private Long taskId;

    public AssignZsTaskRequest(String cid, Long taskId) {
        this.cid = cid;
        this.taskId = taskId;
    }
}
