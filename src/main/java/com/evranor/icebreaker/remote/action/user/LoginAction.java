package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.LoginRequest;

public class LoginAction extends BaseAction<LoginRequest> {

    /**
     * Pairs the mobile number with the SMS code entered for it.
     */
    public LoginAction(String mobile, String smsCode) {
        super(new LoginRequest(mobile, smsCode));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
