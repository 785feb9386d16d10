/*
 * Hands an argument-free QueryPopupRequest to BaseAction, which this class extends without a type
 * argument. Its response and failure hooks are empty.
 */
package com.evranor.icebreaker.remote.action.popup;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.popup.QueryPopupRequest;

/**
 * 查询弹框
 */
public class QueryPopupAction extends BaseAction{

    public QueryPopupAction() {
        super(new QueryPopupRequest());
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

}
