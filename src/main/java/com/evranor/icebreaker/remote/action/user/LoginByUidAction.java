package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.LoginByUidRequest;

public class LoginByUidAction extends BaseAction<LoginByUidRequest> {

    /**
     * The uid is a String here, unlike the numeric toUid used by other actions.
     */
    public LoginByUidAction(String uid) {
        super(new LoginByUidRequest(uid));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
