package com.evranor.icebreaker.remote.action.task;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.task.AssignZsTaskRequest;

public class AssignZsTaskAction extends BaseAction<AssignZsTaskRequest> {


    /**
     * Sends an AssignZsTaskRequest that pairs the given cid with the task id.
     */
    public AssignZsTaskAction(String cid, Long taskId) {
        super(new AssignZsTaskRequest(cid, taskId));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
