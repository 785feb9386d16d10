/*
 * Request for the "queryChartByCt" operation, carrying one ct string; a null ct is stored
 * unchanged.
 */
package com.evranor.icebreaker.remote.request.rank;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryChartByCtRequest extends BaseAuthRequest {

    private final String op = "queryChartByCt";
    private String ct;

    public QueryChartByCtRequest(String ct) {
        this.ct = ct;
    }
}
