/*
 * Builds a LimitTimeRequest from the open string and passes it to the BaseAction constructor; the
 * response and failure overrides have empty bodies.
 */
package com.evranor.icebreaker.remote.action.setting;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.setting.LimitTimeRequest;

public class LimitTimeAction extends BaseAction<LimitTimeRequest> {

    public LimitTimeAction(String open) {
        super(new LimitTimeRequest(open));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
