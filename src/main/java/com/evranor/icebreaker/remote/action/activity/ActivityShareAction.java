/*
 * Reports a share of one activity, passing the platform string and activity id unchanged into an
 * ActivityShareRequest; responses and failures are both ignored here.
 */
package com.evranor.icebreaker.remote.action.activity;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.activity.ActivityShareRequest;

public class ActivityShareAction extends BaseAction<ActivityShareRequest> {

    public ActivityShareAction(String platform, long activityId) {
        super(new ActivityShareRequest(platform, activityId));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

}
