package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.UnlockRequest;

public class UnlockAction extends BaseAction {

    public UnlockAction() {
        // Builds an UnlockRequest without any arguments.
        super(new UnlockRequest());
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
