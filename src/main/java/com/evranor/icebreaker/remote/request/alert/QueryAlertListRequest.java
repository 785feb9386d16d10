/*
 * Request for the queryMsg operation holding start and count integers and a free-form type string,
 * all stored by the constructor without checks.
 */
package com.evranor.icebreaker.remote.request.alert;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryAlertListRequest extends BaseAuthRequest {
    private final String op = "queryMsg";
    private int start;
    private int count;
    private String type;

    public QueryAlertListRequest(int start, int count, String type) {
        this.start = start;
        this.count = count;
        this.type = type;
    }
}
