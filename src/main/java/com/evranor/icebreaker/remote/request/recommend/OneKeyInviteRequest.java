/*
 * Request for "onekeyInvite", carrying a type and a list of user ids; the constructor stores the
 * caller's list itself, not a copy.
 */
package com.evranor.icebreaker.remote.request.recommend;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

import java.util.List;

public class OneKeyInviteRequest extends BaseAuthRequest {

    private final String op = "onekeyInvite";

    private String type;
    private List<Integer> uids;

    public OneKeyInviteRequest(String type, List<Integer> uids) {
        this.type = type;
        this.uids = uids;
    }
}
