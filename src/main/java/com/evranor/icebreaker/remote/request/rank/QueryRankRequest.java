/*
 * Request for the "queryRank" operation, carrying a type, a category and a start/count window.
 * Start and count are boxed Integers, so either may be left null.
 */
package com.evranor.icebreaker.remote.request.rank;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryRankRequest extends BaseAuthRequest {

    private final String op = "queryRank";

    private String type;
    private String category;
    private Integer start;
    private Integer count;

    public QueryRankRequest(String type, String category, Integer start, Integer count) {
        this.type = type;
        this.category = category;
        this.start = start;
        this.count = count;
    }
}
