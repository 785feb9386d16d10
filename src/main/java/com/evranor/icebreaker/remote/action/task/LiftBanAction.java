package com.evranor.icebreaker.remote.action.task;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.task.LiftBanRequest;

public class LiftBanAction extends BaseAction<LiftBanRequest> {

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

    /**
     * Takes no arguments, so the request carries no caller-supplied fields.
     */
    public LiftBanAction() {
        super(new LiftBanRequest());
    }
}
