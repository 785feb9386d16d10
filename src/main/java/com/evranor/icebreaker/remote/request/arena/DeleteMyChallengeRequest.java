/*
 * Authenticated request holding a fixed op string and a single Long id, set by the constructor.
 */
package com.evranor.icebreaker.remote.request.arena;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 删除自己的挑战
 */
public class DeleteMyChallengeRequest extends BaseAuthRequest {
    private final String op = "deleteMyChallenger";
    private Long id; // challengerId

    public DeleteMyChallengeRequest(Long id) {
        this.id = id;
    }
}
