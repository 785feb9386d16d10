/*
 * Authenticated request with op "urge" whose only parameter is a cid string.
 */
package com.evranor.icebreaker.remote.request.urge;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class UrgeRequest extends BaseAuthRequest {

    private final String op = "urge";
    private String cid;

    public UrgeRequest(String cid) {
        this.cid = cid;
    }
}
