/*
 * Request with the fixed op "queryFollowUsers" plus start and count ints; the constructor copies
 * both unchanged, so zero or negative values pass through.
 */
package com.evranor.icebreaker.remote.request.follow;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description:  获取关注列表
 */
public class FollowListRequest extends BaseAuthRequest {
    private final String op = "queryFollowUsers";
    private int start;
    private int count;

    public FollowListRequest(int start, int count) {
        this.start = start;
        this.count = count;
    }

}
