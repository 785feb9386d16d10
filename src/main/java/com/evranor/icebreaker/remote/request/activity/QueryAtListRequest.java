/*
 * Request for the atList operation, with start and count stored exactly as passed and not
 * range-checked here.
 */
package com.evranor.icebreaker.remote.request.activity;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryAtListRequest extends BaseAuthRequest {
    private final String op = "atList";
    private int start;
    private int count;

    public QueryAtListRequest(int start, int count) {
        this.start = start;
        this.count = count;
    }
}
