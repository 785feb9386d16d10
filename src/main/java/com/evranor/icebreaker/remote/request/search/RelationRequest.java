/*
 * Request for the "relation" operation, carrying a single cid string passed to the constructor.
 */
package com.evranor.icebreaker.remote.request.search;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class RelationRequest extends BaseAuthRequest {

    private final String op = "relation";
    private String cid;

    public RelationRequest(String cid) {
        this.cid = cid;
    }
}
