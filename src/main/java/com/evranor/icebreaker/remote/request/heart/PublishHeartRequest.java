/*
 * Request with the fixed op "declarate" carrying memberUserId, giftId and content, each stored
 * unchanged by the constructor without null checks.
 */
package com.evranor.icebreaker.remote.request.heart;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class PublishHeartRequest extends BaseAuthRequest {

    private final String op = "declarate";
    private Integer memberUserId;
    private Long giftId;
    private String content;

    public PublishHeartRequest(Integer memberUserId, Long giftId, String content) {
        this.memberUserId = memberUserId;
        this.giftId = giftId;
        this.content = content;
    }

}
