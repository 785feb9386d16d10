package com.evranor.icebreaker.remote.action.task;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.content.ContentData;
import com.evranor.icebreaker.remote.request.task.FulfilTaskRequest;

public class FulfilTaskAction extends BaseAction<FulfilTaskRequest> {

    /**
     * Submits the given content as the fulfilment for the game identified by gameId.
     */
    public FulfilTaskAction(Long gameId, ContentData content) {
        super(new FulfilTaskRequest(gameId, content));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
