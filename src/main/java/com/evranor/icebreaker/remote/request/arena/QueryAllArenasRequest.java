/*
 * Authenticated request holding a fixed op string plus start and count.
 */
package com.evranor.icebreaker.remote.request.arena;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 查询所有擂台
 */
public class QueryAllArenasRequest extends BaseAuthRequest {
    private final String op = "queryAllArenas";
    /**
     * Unlike in the other requests here, start and count are public, so callers can change them
     * after construction.
     */
    public Integer start;
    public Integer count;

    public QueryAllArenasRequest(Integer start, Integer count) {
        this.start = start;
        this.count = count;
    }
}
