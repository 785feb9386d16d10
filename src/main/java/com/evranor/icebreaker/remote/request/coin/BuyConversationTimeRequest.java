/*
 * Request for the buyCSTime operation, carrying one cid string that the constructor stores as
 * given.
 */
package com.evranor.icebreaker.remote.request.coin;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class BuyConversationTimeRequest extends BaseAuthRequest {
    private final String op = "buyCSTime";
    private String cid;

    public BuyConversationTimeRequest(String cid) {
        this.cid = cid;
    }
}
