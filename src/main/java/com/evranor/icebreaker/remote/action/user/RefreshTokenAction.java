package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.RefreshTokenRequest;

public class RefreshTokenAction extends BaseAction<RefreshTokenRequest> {

    public RefreshTokenAction(String refreshToken) {
        // Sends the refresh token string unchanged in a RefreshTokenRequest.
        super(new RefreshTokenRequest(refreshToken));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
