/*
 * Request with the fixed op "followDeclaration" carrying declarationId and a plain type string;
 * unlike FollowRequest, type is not limited to an enum, so any value passes.
 */
package com.evranor.icebreaker.remote.request.heart;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 点赞和取消点赞
 */
public class FollowHeartRequest extends BaseAuthRequest {

    private final String op = "followDeclaration";
    private Long declarationId;
    private String type;

    public FollowHeartRequest(Long declarationId, String type) {
        this.declarationId = declarationId;
        this.type = type;
    }

}
