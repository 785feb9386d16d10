package com.evranor.icebreaker.remote.action.search;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.search.CustomSearchRequest;

public class CustomSearchAction extends BaseAction<CustomSearchRequest> {

    /**
     * sex uses the request's own Sex type, while order is passed as a plain string.
     */
    public CustomSearchAction(CustomSearchRequest.Sex sex, int start, int count, String order) {
        super(new CustomSearchRequest(sex, start, count, order));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
