/*
 * Builds a ChargeRequest from an item id and a ChargeRequest.PayType value, then passes it to
 * BaseAction. Both hooks are empty, so this class adds no result handling of its own.
 */
package com.evranor.icebreaker.remote.action.order;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.order.ChargeRequest;

/**
 * 充值
 */
public class ChargeAction extends BaseAction<ChargeRequest> {

    public ChargeAction(Long itemId, ChargeRequest.PayType payType) {
        super(new ChargeRequest(itemId, payType));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
