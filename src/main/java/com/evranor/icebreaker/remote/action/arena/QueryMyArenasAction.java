/*
 * Wraps a QueryMyArenasRequest in a BaseAction and overrides its response and failure hooks; the
 * request is built from a type string and a start/count window.
 */
package com.evranor.icebreaker.remote.action.arena;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.arena.QueryMyArenasRequest;

public class QueryMyArenasAction extends BaseAction<QueryMyArenasRequest> {
    /**
     * type is a free string here, and nothing restricts its values.
     */
    public QueryMyArenasAction(String type, Integer start, Integer count) {
        super(new QueryMyArenasRequest(type, start, count));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
