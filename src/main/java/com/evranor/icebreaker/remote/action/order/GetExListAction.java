/*
 * Builds a GetExListRequest from a gift id plus start and count values, passing all three
 * unchanged to BaseAction. Both result hooks are empty, so nothing extra runs here.
 */
package com.evranor.icebreaker.remote.action.order;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.order.GetExListRequest;

/**
 * 获取兑换记录
 */
public class GetExListAction extends BaseAction<GetExListRequest> {

    public GetExListAction(Long giftId, Integer start, Integer count) {
        super(new GetExListRequest(giftId, start, count));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
