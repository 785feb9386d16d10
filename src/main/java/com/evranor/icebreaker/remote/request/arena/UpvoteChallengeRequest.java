/*
 * Authenticated request holding a fixed op string, an arena id, a target id, a type string and a
 * reason. The type string comes from the nested enum.
 */
package com.evranor.icebreaker.remote.request.arena;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 点赞挑战内容
 */
public class UpvoteChallengeRequest extends BaseAuthRequest {
    private final String op = "upvoteChallenge";
    private Integer arenaId;
    private Integer id;
    private String type;
    private String reason;

    public UpvoteChallengeRequest(Integer arenaId, Integer id, UpvoteChallengeType type, String reason) {
        this.arenaId = arenaId;
        this.id =id;
        // name() stores the constant's declared name; for example, upvote_challenge becomes
        // "upvote_challenge". Renaming a constant changes this string, and a null type throws
        // NullPointerException.
        this.type = type.name();
        this.reason = reason;
    }

    public enum UpvoteChallengeType {
        disvote_challenge,
        upvote_challenge,  // 点赞
        inform_challenge,  // 举报
        share_challenge    // 分享
    }
}
