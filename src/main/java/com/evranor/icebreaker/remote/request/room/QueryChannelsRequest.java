/*
 * Request for the "queryChannels" operation, carrying a start/count window as ints plus a sex
 * filter string, which may be null.
 */
package com.evranor.icebreaker.remote.request.room;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryChannelsRequest extends BaseAuthRequest {

    private final String op = "queryChannels";
    private int start;
    private int count;
    private String sex;

    public QueryChannelsRequest(int start, int count, String sex) {
        this.start = start;
        this.count = count;
        this.sex = sex;
    }
}
