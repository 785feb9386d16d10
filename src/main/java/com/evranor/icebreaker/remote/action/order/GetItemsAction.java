/*
 * Wraps a GetItemsRequest for BaseAction. One constructor also passes a cid string and the other
 * omits it; each forwards category, start and count unchanged. The result hooks are empty.
 */
package com.evranor.icebreaker.remote.action.order;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.order.GetItemsRequest;

/**
 * 获取商品列表
 */
public class GetItemsAction extends BaseAction<GetItemsRequest> {

    public GetItemsAction(GetItemsRequest.Category category, String cid, Integer start, Integer count) {
        super(new GetItemsRequest(category, cid, start, count));
    }
    
    /**
     * For calls without a cid, this builds the request with the three-argument GetItemsRequest
     * constructor instead.
     */
    public GetItemsAction(GetItemsRequest.Category category, Integer start, Integer count) {
        super(new GetItemsRequest(category, start, count));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
