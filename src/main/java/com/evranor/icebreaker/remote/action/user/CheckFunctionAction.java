package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.CheckFunctionRequest;

public class CheckFunctionAction extends BaseAction<CheckFunctionRequest> {

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

    /**
     * Puts a function type string and the target user's id into one request.
     */
    public CheckFunctionAction(String type, Integer toUid) {
        super(new CheckFunctionRequest(type, toUid));
    }
}
