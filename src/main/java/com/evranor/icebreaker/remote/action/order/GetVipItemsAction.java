/*
 * Forwards primitive start and count values into a GetVipItemsRequest, which the constructor
 * (declared after the empty result hooks) hands to BaseAction. Nothing else happens in this class.
 */
package com.evranor.icebreaker.remote.action.order;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.order.GetVipItemsRequest;

/**
 * 获取vip商品
 */
public class GetVipItemsAction extends BaseAction<GetVipItemsRequest> {

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

    public GetVipItemsAction(int start, int count) {
        super(new GetVipItemsRequest(start, count));
    }
}
