/*
 * Authenticated request holding a fixed op string, an arena id, a ContentData object and a
 * description, all set by the constructor.
 */
package com.evranor.icebreaker.remote.request.arena;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;
import com.evranor.icebreaker.remote.data.content.ContentData;

/**
 * Description: 履行挑战
 */
public class FulfilChallengeRequest extends BaseAuthRequest {
    private final String op = "fulfilChallenger";
    private Integer arenaId;
    /**
     * The constructor stores the caller's ContentData reference rather than a copy.
     */
    private ContentData content;
    private String desc;

    public FulfilChallengeRequest(Integer arenaId, ContentData content, String desc) {
        this.arenaId = arenaId;
        this.content = content;
        this.desc = desc;
    }
}
