/*
 * Authenticated request holding a fixed op string, an arena id and a start/count window, all
 * stored unchanged by the constructor.
 */
package com.evranor.icebreaker.remote.request.arena;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 查询擂台详情
 */
public class QueryArenaDetailRequest extends BaseAuthRequest {
    private final String op = "queryArenaDetail";
    private Integer arenaId;
    /**
     * These are boxed Integers, so null is accepted for start and count.
     */
    private Integer start;
    private Integer count;

    public QueryArenaDetailRequest(Integer arenaId, Integer start, Integer count) {
        this.arenaId = arenaId;
        this.start = start;
        this.count = count;
    }
}
