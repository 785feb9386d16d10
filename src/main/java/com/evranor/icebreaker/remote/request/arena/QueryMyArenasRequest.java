/*
 * Authenticated request holding a fixed op string, a type string and a start/count window.
 */
package com.evranor.icebreaker.remote.request.arena;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 查询自己的挑战信息
 */
public class QueryMyArenasRequest extends BaseAuthRequest {
    private final String op = "queryMyArenas";
    /**
     * type is stored as a free string, unlike UpvoteChallengeRequest, which takes its type from an
     * enum.
     */
    private String type;
    private Integer start;
    private Integer count;

    public QueryMyArenasRequest(String type, Integer start, Integer count) {
        this.type = type;
        this.start = start;
        this.count = count;
    }
}
