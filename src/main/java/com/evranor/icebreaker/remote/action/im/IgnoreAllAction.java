/*
 * Sends an IgnoreAllRequest with no arguments through BaseAction, which is extended here without a
 * type argument, with no handling on response or failure.
 */
package com.evranor.icebreaker.remote.action.im;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.im.IgnoreAllRequest;

public class IgnoreAllAction extends BaseAction {
    public IgnoreAllAction() {
        super(new IgnoreAllRequest());
    }

    @Override
    public void onSelfResponse() {
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
