package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.LogoutRequest;

public class LogoutAction extends BaseAction<LogoutRequest> {

    /**
     * Takes no arguments, so the request carries no caller-supplied fields.
     */
    public LogoutAction() {
        super(new LogoutRequest());
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
