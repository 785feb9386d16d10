package com.evranor.icebreaker.remote.action.task;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.task.TaskTagsListData;
import com.evranor.icebreaker.remote.request.task.QueryTaskTagsRequest;

public class QueryTaskTagsAction extends BaseAction<QueryTaskTagsRequest> {


    public QueryTaskTagsAction(String type, String level, String cid) {
        super(new QueryTaskTagsRequest(type, level, cid));
    }

    @Override
    public void onSelfResponse() {
        // On response the payload is fetched through getData, asking for TaskTagsListData as the
        // target class.
        TaskTagsListData data = getData(TaskTagsListData.class);
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
