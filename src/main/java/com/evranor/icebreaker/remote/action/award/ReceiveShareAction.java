/*
 * Sends a no-argument ReceiveShareRequest; the constructor sits below the empty callbacks, and no
 * state changes on success or failure.
 */
package com.evranor.icebreaker.remote.action.award;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.award.ReceiveShareRequest;

public class ReceiveShareAction extends BaseAction<ReceiveShareRequest> {

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

    public ReceiveShareAction() {
        super(new ReceiveShareRequest());
    }
}
