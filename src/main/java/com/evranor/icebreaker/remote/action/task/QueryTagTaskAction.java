package com.evranor.icebreaker.remote.action.task;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.task.QueryTagTaskRequest;

public class QueryTagTaskAction extends BaseAction<QueryTagTaskRequest> {
    @Override
    public void onSelfFailure(Throwable e) {

    }

    @Override
    public void onSelfResponse() {

    }

    /**
     * Here start and count are primitive ints, so neither can be null.
     */
    public QueryTagTaskAction(String tagId, int start, int count){
        super(new QueryTagTaskRequest(tagId,start,count));
    }
}
