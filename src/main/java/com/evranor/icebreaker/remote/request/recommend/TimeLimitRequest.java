/*
 * Request for the "timeLimit" operation, carrying start and count as primitive ints, so neither
 * can be null.
 */
package com.evranor.icebreaker.remote.request.recommend;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class TimeLimitRequest extends BaseAuthRequest {

    private final String op = "timeLimit";
    private int start;
    private int count;

    public TimeLimitRequest(int start, int count) {
        this.start = start;
        this.count = count;
    }
}
