/*
 * Request with the fixed op "queryCommentList" for the given id, plus start and count ints copied
 * unchanged from the constructor.
 */
package com.evranor.icebreaker.remote.request.heart;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryCommentListRequest extends BaseAuthRequest {
    private final String op = "queryCommentList";
    private Long id;
    private int start;
    private int count;

    public QueryCommentListRequest(Long id, int start, int count) {
        this.id = id;
        this.start = start;
        this.count = count;
    }

}
