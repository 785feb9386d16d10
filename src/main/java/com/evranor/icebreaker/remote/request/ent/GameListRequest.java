/*
 * Request with the fixed op "queryGameList" plus start and count ints, copied unchanged from the
 * constructor with no range check.
 */
package com.evranor.icebreaker.remote.request.ent;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 娱乐列表
 */
public class GameListRequest extends BaseAuthRequest {

    private final String op = "queryGameList";
    private int start;
    private int count;

    public GameListRequest(int start,int count) {
        this.start = start;
        this.count = count;
    }
}
