/*
 * Puts the given register id into a SynchRegisterIdRequest, which the constructor passes to
 * BaseAction. The response and failure overrides are empty, so this class adds no handling of the
 * outcome.
 */
package com.evranor.icebreaker.remote.action.jpush;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.jpush.SynchRegisterIdRequest;

/**
 * 同步jpushRegisterId
 */
public class SynchRegisterIdAction extends BaseAction<SynchRegisterIdRequest> {

    public SynchRegisterIdAction(String registerId) {
        super(new SynchRegisterIdRequest(registerId));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
