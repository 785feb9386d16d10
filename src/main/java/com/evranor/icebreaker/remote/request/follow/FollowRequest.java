/*
 * Request with the fixed op "follow"; type holds the FollowType constant name, "follow" or
 * "unFollow", and toUid holds the given user id.
 */
package com.evranor.icebreaker.remote.request.follow;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class FollowRequest extends BaseAuthRequest {

    private final String op = "follow";
    private String type;
    private Integer toUid;

    public enum FollowType {
        follow, unFollow
    }

    public FollowRequest(FollowType type, Integer toUid) {
        // A null type throws NullPointerException here.
        this.type = type.name();
        this.toUid = toUid;
    }

}
