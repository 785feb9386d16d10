/*
 * Fires a no-argument AtMsgViewRequest through BaseAction; neither the response nor a failure
 * updates any state in this class.
 */
package com.evranor.icebreaker.remote.action.alert;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.alert.AtMsgViewRequest;

public class AtMsgViewAction extends BaseAction<AtMsgViewRequest> {

    public AtMsgViewAction() {
        super(new AtMsgViewRequest());
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

}
