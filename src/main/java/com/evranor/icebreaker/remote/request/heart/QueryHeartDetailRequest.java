/*
 * Request with the fixed op "declarateDetail" carrying an id plus start and count ints, all copied
 * unchanged from the constructor without checks.
 */
package com.evranor.icebreaker.remote.request.heart;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 点心详情
 */
public class QueryHeartDetailRequest extends BaseAuthRequest {
    private final String op = "declarateDetail";
    private Long id;
    private int start;
    private int count;

    public QueryHeartDetailRequest(Long id, int start,int count) {
        this.id = id;
        this.start = start;
        this.count = count;
    }
}
