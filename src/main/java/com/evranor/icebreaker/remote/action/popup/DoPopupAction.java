/*
 * Passes a popup id and a value string into a DoPopupRequest for BaseAction, which this class
 * extends without a type argument. Both result hooks are empty.
 */
package com.evranor.icebreaker.remote.action.popup;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.popup.DoPopupRequest;

/**
 * 操作弹框
 */
public class DoPopupAction extends BaseAction {

    public DoPopupAction(long id, String value) {
        super(new DoPopupRequest(id, value));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

}
