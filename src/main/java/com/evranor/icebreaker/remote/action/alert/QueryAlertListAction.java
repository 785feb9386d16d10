/*
 * Forwards start, count and an alert type string unchanged into a QueryAlertListRequest; the
 * callbacks read no response data and ignore any failure.
 */
package com.evranor.icebreaker.remote.action.alert;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.alert.QueryAlertListRequest;

public class QueryAlertListAction extends BaseAction<QueryAlertListRequest> {

    public QueryAlertListAction(int start, int count, String alertType) {
        super(new QueryAlertListRequest(start, count, alertType));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

}
