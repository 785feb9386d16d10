/*
 * Authenticated request with op "queryPic" for a target user id plus an open flag.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryPicRequest extends BaseAuthRequest {
    private final String op = "queryPic";
    private Integer toUid;
    /**
     * Stays "n" when the one-argument constructor is used. The two-argument constructor replaces
     * it with whatever is passed, even null.
     */
    private String open = "n";

    public QueryPicRequest(Integer toUid) {
        this.toUid = toUid;
    }

    public QueryPicRequest(Integer toUid, String open) {
        this.toUid = toUid;
        this.open = open;
    }
}
