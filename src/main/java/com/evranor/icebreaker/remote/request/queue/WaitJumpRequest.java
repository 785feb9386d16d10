/*
 * Request for the "waitJump" operation, carrying a flower count that the constructor stores as is.
 */
package com.evranor.icebreaker.remote.request.queue;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class WaitJumpRequest extends BaseAuthRequest {

    private final String op = "waitJump";
    private int flowerCnt;

    public WaitJumpRequest(int flowerCnt) {
        this.flowerCnt = flowerCnt;
    }
}
