/*
 * Uploads a list of AuthPicData by handing it to UploadAuthPicRequest at construction; the
 * response and failure callbacks are both empty, so nothing is recorded locally.
 */
package com.evranor.icebreaker.remote.action.auth;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.auth.AuthPicData;
import com.evranor.icebreaker.remote.request.auth.UploadAuthPicRequest;

import java.util.List;

public class UploadAuthPicAction extends BaseAction<UploadAuthPicRequest> {

    public UploadAuthPicAction(List<AuthPicData> pics) {
        super(new UploadAuthPicRequest(pics));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
