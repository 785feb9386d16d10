/*
 * Sends a no-argument AuthRequest through BaseAction; the response and failure callbacks are both
 * empty, so no local state changes.
 */
package com.evranor.icebreaker.remote.action.auth;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.auth.AuthRequest;

public class AuthAction extends BaseAction<AuthRequest> {

    public AuthAction() {
        super(new AuthRequest());
    }

    @Override
    public void onSelfResponse() {
    }

    @Override
    public void onSelfFailure(Throwable e) {
    }
}
