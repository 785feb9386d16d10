package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.remote.request.user.QueryProfileRequest;

public class QueryProfileAction extends BaseAction<QueryProfileRequest> {

    public QueryProfileAction(Long toUid) {
        super(new QueryProfileRequest(toUid));
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

    @Override
    public void onSelfResponse() {
        // On response the payload is requested from getData with UserProfileData as the target
        // class.
        UserProfileData data = getData(UserProfileData.class);
    }
}
