package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.SignInRequest;

public class SignInAction extends BaseAction<SignInRequest> {

    public SignInAction() {
        // Takes no arguments, so the request carries no caller-supplied fields.
        super(new SignInRequest());
    }


    @Override
    public void onSelfFailure(Throwable e) {

    }

    @Override
    public void onSelfResponse() {

    }
}
