/*
 * Builds a QueryCsProfileRequest from either a cid string or a target user id and hands it to
 * BaseAction; both callbacks are empty.
 */
package com.evranor.icebreaker.remote.action.im;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.im.QueryCsProfileRequest;

public class QueryConversationProfileAction extends BaseAction<QueryCsProfileRequest> {
    @Override
    public void onSelfFailure(Throwable t) {

    }

    @Override
    public void onSelfResponse() {

    }

    public QueryConversationProfileAction(String cid) {
        super(new QueryCsProfileRequest(cid));
    }

    /**
     * Overloads differ only by argument type, so a literal null must be cast to String or Integer.
     */
    public QueryConversationProfileAction(Integer toUid) {
        super(new QueryCsProfileRequest(toUid));
    }
}
