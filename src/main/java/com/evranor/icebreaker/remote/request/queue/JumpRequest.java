/*
 * Request for the "jump" operation, carrying a diamond amount that the constructor stores
 * unchanged.
 */
package com.evranor.icebreaker.remote.request.queue;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class JumpRequest extends BaseAuthRequest {

    private final String op = "jump";
    private int diamond;

    public JumpRequest(int diamond) {
        this.diamond = diamond;
    }
}
