/*
 * Wraps an ExchangeRequest for BaseAction, built in one of two ways depending on which constructor
 * is used. The response and failure hooks are empty.
 */
package com.evranor.icebreaker.remote.action.order;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.order.ExchangeRequest;

/**
 * 兑换
 */
public class ExchangeAction extends BaseAction<ExchangeRequest> {

    public ExchangeAction(Long exchangeId, Integer cnt) {
        super(new ExchangeRequest(exchangeId, cnt));
    }

    /**
     * Uses the single-string ExchangeRequest constructor, so this path supplies no exchange id or
     * count.
     */
    public ExchangeAction(String type) {
        super(new ExchangeRequest(type));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
