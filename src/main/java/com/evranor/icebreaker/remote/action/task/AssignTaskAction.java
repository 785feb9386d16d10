package com.evranor.icebreaker.remote.action.task;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.task.AssignTaskRequest;

public class AssignTaskAction extends BaseAction<AssignTaskRequest> {

    /**
     * Identifies the task by its id alone.
     */
    public AssignTaskAction(Long gameId, Long taskId) {
        super(new AssignTaskRequest(gameId, taskId));
    }

    /**
     * Describes the task by text, level, fulfilType and a primitive int diamond count instead of
     * an id.
     */
    public AssignTaskAction(Long gameId, String taskDesc, String level, String fulfilType, int diamond) {
        super(new AssignTaskRequest(gameId, taskDesc, level, fulfilType, diamond));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
