/*
 * Authenticated request holding a fixed op string, a challenger id, a maxTime bound and a count,
 * all stored unchanged.
 */
package com.evranor.icebreaker.remote.request.arena;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 查询评论
 */
public class QueryCommentsRequest extends BaseAuthRequest {
    private final String op = "queryChallengerComments";
    private Long challengerId;
    /**
     * Paging here uses a maxTime value rather than a start offset.
     */
    private Long maxTime;
    private Integer count;

    public QueryCommentsRequest(Long challengerId, Long maxTime, Integer count) {
        this.challengerId = challengerId;
        this.maxTime = maxTime;
        this.count = count;
    }
}
