/*
 * Request for the buyUserInfo operation carrying a boxed target uid, stored as passed, null
 * included.
 */
package com.evranor.icebreaker.remote.request.coin;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class BuyUserInfoRequest extends BaseAuthRequest {
    private final String op = "buyUserInfo";
    private Integer toUid;

    public BuyUserInfoRequest(Integer toUid) {
        this.toUid = toUid;
    }
}
