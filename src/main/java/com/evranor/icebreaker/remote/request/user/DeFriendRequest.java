/*
 * Authenticated request with op "defriend" carrying a boxed Integer target user id.
 * UnDeFriendRequest holds its toUid as a primitive long instead.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class DeFriendRequest extends BaseAuthRequest {

    private final String op = "defriend";

    private Integer toUid; // 目标用户ID

    public DeFriendRequest(Integer toUid) {
        this.toUid = toUid;
    }
}
