/*
 * Request for the "unlikeSearch" operation, carrying toUid as a boxed Integer, so it may be null.
 */
package com.evranor.icebreaker.remote.request.search;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class UnLikeSearchRequest extends BaseAuthRequest {

    private final String op = "unlikeSearch";
    private Integer toUid;

    public UnLikeSearchRequest(Integer toUid) {
        this.toUid = toUid;
    }
}
