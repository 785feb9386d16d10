/*
 * Request with the fixed op "queryDeclarations" plus start and count, which here are boxed
 * Integers rather than int, so null is stored as given.
 */
package com.evranor.icebreaker.remote.request.heart;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 点心墙
 */
public class QueryHeartsRequest extends BaseAuthRequest {
    private final String op = "queryDeclarations";
    private Integer start;
    private Integer count;

    public QueryHeartsRequest(Integer start, Integer count) {
        this.start = start;
        this.count = count;
    }

}
