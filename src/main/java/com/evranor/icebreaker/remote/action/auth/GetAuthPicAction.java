/*
 * Requests the auth picture with a no-argument GetAuthPicRequest; neither callback reads the
 * response or records a failure in this class.
 */
package com.evranor.icebreaker.remote.action.auth;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.auth.GetAuthPicRequest;

public class GetAuthPicAction extends BaseAction<GetAuthPicRequest> {

    public GetAuthPicAction() {
        super(new GetAuthPicRequest());
    }

    @Override
    public void onSelfResponse() {
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
