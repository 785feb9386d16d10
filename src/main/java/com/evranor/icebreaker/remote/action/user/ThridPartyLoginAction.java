package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.ThridPartyLoginRequest;

public class ThridPartyLoginAction extends BaseAction<ThridPartyLoginRequest> {


    /**
     * userType picks the ThridPartyLoginRequest.UserType that the uid belongs to.
     */
    public ThridPartyLoginAction(ThridPartyLoginRequest.UserType userType, String uid) {
        super(new ThridPartyLoginRequest(userType, uid));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
