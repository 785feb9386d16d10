/*
 * Request for updateImpressionTag that bundles a target user id, a TagData list and a rank.
 */
package com.evranor.icebreaker.remote.request.auth;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;
import com.evranor.icebreaker.remote.data.user.TagData;

import java.util.List;

public class UpdateImpressionTagRequest extends BaseAuthRequest{
    private final String op = "updateImpressionTag";
    private Integer toUid;
    private List<TagData> tags;
    private Integer rank;

    public UpdateImpressionTagRequest(Integer toUid, List<TagData> tags, Integer rank) {
        this.toUid = toUid;
        // Keeps the caller's list reference, so later edits to that list change this request.
        this.tags = tags;
        this.rank = rank;
    }
}
