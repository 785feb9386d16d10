/*
 * Authenticated request whose fixed op is "informList". Start and count are primitive int paging
 * values that cannot be null.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class WithdrawRateChangeRequest extends BaseAuthRequest {

    private final String op = "informList";
    private int start;
    private int count;

    public WithdrawRateChangeRequest(int start, int count) {
        this.start = start;
        this.count = count;
    }
}
