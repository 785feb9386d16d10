package com.evranor.icebreaker.remote.action.task;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.task.TaskListData;
import com.evranor.icebreaker.remote.request.task.QueryTasksByCodeRequest;

public class QueryTasksByCodeAction extends BaseAction<QueryTasksByCodeRequest> {


    public QueryTasksByCodeAction(String code, int level, String cid) {
        super(new QueryTasksByCodeRequest(code, level, cid));
    }

    @Override
    public void onSelfResponse() {
        // On response the payload is fetched through getData, asking for TaskListData as the
        // target class.
        TaskListData data = getData(TaskListData.class);
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
