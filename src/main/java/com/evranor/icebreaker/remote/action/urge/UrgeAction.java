package com.evranor.icebreaker.remote.action.urge;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.urge.UrgeRequest;

public class UrgeAction extends BaseAction<UrgeRequest> {


    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

    /**
     * Sends an UrgeRequest for the given cid and sets no other fields.
     */
    public UrgeAction(String cid) {
        super(new UrgeRequest(cid));
    }
}
