/*
 * Sends a RecommendRequest built from type through BaseAction; the empty hooks mean the response
 * is not reshaped here before callers read it.
 */
package com.evranor.icebreaker.remote.action.recommend;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.recommend.RecommendRequest;

public class RecommendAction extends BaseAction<RecommendRequest> {

    public RecommendAction(String type) {
        super(new RecommendRequest(type));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
