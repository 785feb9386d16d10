package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.QueryPicRequest;

public class QueryPicAction extends BaseAction<QueryPicRequest> {

    public QueryPicAction(Integer toUid){
        super(new QueryPicRequest(toUid));
    }

    /**
     * Adds the open string; the one-argument form leaves that value to the matching
     * QueryPicRequest constructor.
     */
    public QueryPicAction(Integer toUid,String open){
        super(new QueryPicRequest(toUid,open));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
