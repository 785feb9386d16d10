package com.evranor.icebreaker.remote.action.task;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.task.GetTasksRequest;

public class GetTasksAction extends BaseAction<GetTasksRequest> {

    /**
     * start and count go straight into the request alongside the filters, with no checking here.
     */
    public GetTasksAction(String cid, Integer level, GetTasksRequest.TaskType type, Integer start, Integer count) {
        super(new GetTasksRequest(cid, level, type, start, count));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
