package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.CheckDiamondRequest;

public class CheckDiamondAction extends BaseAction {

    /**
     * Sends a CheckDiamondRequest built from the given type string.
     */
    public CheckDiamondAction(String type) {
        super(new CheckDiamondRequest(type));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
