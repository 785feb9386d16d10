/*
 * Requests tags of one TagType with a limit and an optional from value, all forwarded to
 * GetTagListRequest; both callbacks are empty.
 */
package com.evranor.icebreaker.remote.action.auth;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.auth.GetTagListRequest;

public class GetTagListAction extends BaseAction<GetTagListRequest> {

    public GetTagListAction(GetTagListRequest.TagType tag_type, Integer limit, Integer from) {
        super(new GetTagListRequest(tag_type, limit, from));
    }

    /**
     * Omits from, leaving its value to GetTagListRequest's two-argument constructor.
     */
    public GetTagListAction(GetTagListRequest.TagType tag_type, Integer limit) {
        super(new GetTagListRequest(tag_type, limit));
    }

    @Override
    public void onSelfResponse() {
    }

    @Override
    public void onSelfFailure(Throwable e) {
    }
}
