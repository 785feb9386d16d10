/*
 * Request for queryMyChallenge with start and count integers stored unchanged, matching
 * QueryAllRequest except for the operation name.
 */
package com.evranor.icebreaker.remote.request.challenge;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryMyRequest extends BaseAuthRequest {
    private final String op = "queryMyChallenge";
    private int start;
    private int count;

    public QueryMyRequest(int start, int count) {
        this.start = start;
        this.count = count;
    }
}
