/*
 * Carries the given list of interest codes into an UpdateInterestsRequest, which the constructor
 * passes to BaseAction. The failure and response hooks are empty, so nothing extra happens here.
 */
package com.evranor.icebreaker.remote.action.interest;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.interest.UpdateInterestsRequest;

import java.util.List;

/**
 * 提交兴趣
 */
public class UpdateInterestsAction extends BaseAction<UpdateInterestsRequest> {

    public UpdateInterestsAction(List<String> codes) {
        super(new UpdateInterestsRequest(codes));
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

    @Override
    public void onSelfResponse() {

    }

}
