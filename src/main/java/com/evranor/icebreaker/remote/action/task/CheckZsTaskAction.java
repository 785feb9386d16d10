package com.evranor.icebreaker.remote.action.task;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.task.CheckZsTaskRequest;

public class CheckZsTaskAction extends BaseAction<CheckZsTaskRequest> {

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

    /**
     * The boxed Integer toUid goes to CheckZsTaskRequest as it is.
     */
    public CheckZsTaskAction(Integer toUid) {
        super(new CheckZsTaskRequest(toUid));
    }
}
