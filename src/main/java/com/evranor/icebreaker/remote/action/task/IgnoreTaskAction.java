package com.evranor.icebreaker.remote.action.task;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.task.IgnoreTaskRequest;

public class IgnoreTaskAction extends BaseAction<IgnoreTaskRequest> {

    /**
     * Sends the game id together with a free-text reason for ignoring it.
     */
    public IgnoreTaskAction(Long gameId, String reason) {
        super(new IgnoreTaskRequest(gameId, reason));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
