/*
 * Sends a ClickAtRequest for the given alert id, passed through as a boxed Long unchanged; neither
 * callback does anything.
 */
package com.evranor.icebreaker.remote.action.activity;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.activity.ClickAtRequest;

public class ClickAtAction extends BaseAction<ClickAtRequest> {

    public ClickAtAction(Long alertId) {
        super(new ClickAtRequest(alertId));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

}
