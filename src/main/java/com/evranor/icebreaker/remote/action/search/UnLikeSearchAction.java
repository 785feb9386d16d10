/*
 * Wraps an UnLikeSearchRequest for the boxed Integer toUid, which may be null, in a BaseAction;
 * both overridden hooks are empty.
 */
package com.evranor.icebreaker.remote.action.search;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.search.UnLikeSearchRequest;

/**
 * 跳过查看下一个人
 */
public class UnLikeSearchAction extends BaseAction<UnLikeSearchRequest> {

    public UnLikeSearchAction(Integer toUid) {
        super(new UnLikeSearchRequest(toUid));
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

    @Override
    public void onSelfResponse() {

    }
}
