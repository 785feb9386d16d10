/*
 * Authenticated request with op "listWithdrawInfo" holding start and count as primitive int paging
 * values, so neither can be null.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class ListWithdrawInfoRequest extends BaseAuthRequest {

    private final String op = "listWithdrawInfo";
    private int start;
    private int count;

    public ListWithdrawInfoRequest(int start, int count) {
        this.start = start;
        this.count = count;
    }
}
