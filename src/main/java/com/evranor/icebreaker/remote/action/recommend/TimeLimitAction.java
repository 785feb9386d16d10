/*
 * Wraps a TimeLimitRequest carrying start and count in a BaseAction; these are primitive ints, so
 * they can never be null, and both hooks are empty.
 */
package com.evranor.icebreaker.remote.action.recommend;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.recommend.TimeLimitRequest;

/**
 * 限时语音房
 */
public class TimeLimitAction extends BaseAction<TimeLimitRequest> {

    public TimeLimitAction(int start, int count) {
        super(new TimeLimitRequest(start, count));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
