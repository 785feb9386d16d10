/*
 * Request with the fixed op "queryAllArenas" plus start and count ints, copied unchanged from the
 * constructor.
 */
package com.evranor.icebreaker.remote.request.game;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class GameEntertainmentListRequest extends BaseAuthRequest {
    private final String op = "queryAllArenas";
    private int start;
    private int count;

    public GameEntertainmentListRequest(int start, int count) {
        this.start = start;
        this.count = count;
    }

}
