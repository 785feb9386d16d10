/*
 * Request for the "kick" operation, carrying the target user id toUid as a primitive int.
 */
package com.evranor.icebreaker.remote.request.room;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class KickRequest extends BaseAuthRequest {

    private final String op = "kick";
    private int toUid;

    public KickRequest(int toUid) {
        this.toUid = toUid;
    }
}
