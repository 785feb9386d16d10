/*
 * Replaces dataWrapper.data with the value under the "profile" key of the response map; the
 * boolean constructor forwards showProgress to BaseAction, while the no-argument one uses
 * BaseAction's single-argument constructor.
 */
package com.evranor.icebreaker.remote.action.search;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.search.SearchRequest;

import java.util.Map;

/**
 * 随便看看
 */
public class SearchAction extends BaseAction<SearchRequest> {

    public SearchAction(boolean showProgress) {
        super(new SearchRequest(), showProgress);
    }

    public SearchAction() {
        super(new SearchRequest());
    }

    @Override
    public void onSelfResponse() {
        Map<String, Object> map = getData(Map.class);
        // A response without a "profile" key leaves data set to null.
        Object userProfileData = map.get("profile");
        dataWrapper.data = userProfileData;
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
