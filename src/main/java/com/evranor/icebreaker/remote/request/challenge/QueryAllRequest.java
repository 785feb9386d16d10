/*
 * Request for queryAllChallenge holding start and count integers, stored by the constructor with
 * no range checks.
 */
package com.evranor.icebreaker.remote.request.challenge;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryAllRequest extends BaseAuthRequest {
    private final String op = "queryAllChallenge";
    private int start;
    private int count;

    public QueryAllRequest(int start, int count) {
        this.start = start;
        this.count = count;
    }
}
