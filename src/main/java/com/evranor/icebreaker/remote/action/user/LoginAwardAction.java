package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.LoginAwardRequest;

public class LoginAwardAction extends BaseAction<LoginAwardRequest> {

    /**
     * Takes no arguments, so the request carries no caller-supplied fields.
     */
    public LoginAwardAction() {
        super(new LoginAwardRequest());
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
