/*
 * Wraps a RelationRequest built from cid in a BaseAction; both hooks are empty, so the response
 * and any failure pass through unchanged.
 */
package com.evranor.icebreaker.remote.action.search;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.search.RelationRequest;

public class RelationAction extends BaseAction<RelationRequest> {

    public RelationAction(String cid) {
        super(new RelationRequest(cid));
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

    @Override
    public void onSelfResponse() {

    }

}
