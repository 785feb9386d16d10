/*
 * Authenticated request with op "queryProfileNew" carrying the target user id as a boxed Long.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryProfileRequest extends BaseAuthRequest {

    private final String op = "queryProfileNew";

    private Long toUid;

    public QueryProfileRequest(Long toUid) {
        this.toUid = toUid;
    }
}
