/*
 * Passes the given type and action strings, in that order, into a NoDisturbRequest handed to
 * BaseAction. The overridden result hooks are empty, so nothing extra runs on either outcome.
 */
package com.evranor.icebreaker.remote.action.nodisturb;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.nodisturb.NoDisturbRequest;

public class NoDisturbAction extends BaseAction<NoDisturbRequest> {

    public NoDisturbAction(String type, String action) {
        super(new NoDisturbRequest(type, action));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

}
