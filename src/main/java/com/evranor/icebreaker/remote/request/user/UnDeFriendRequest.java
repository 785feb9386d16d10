/*
 * Authenticated request with op "unDefriend" carrying the user id as a primitive long, so it can
 * never be null.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class UnDeFriendRequest extends BaseAuthRequest {

    private final String op = "unDefriend";

    private long toUid; // 要恢复的用户ID

    public UnDeFriendRequest(long toUid) {
        this.toUid = toUid;
    }
}
