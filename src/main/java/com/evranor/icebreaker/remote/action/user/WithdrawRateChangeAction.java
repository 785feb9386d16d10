package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.WithdrawRateChangeRequest;

public class WithdrawRateChangeAction extends BaseAction<WithdrawRateChangeRequest> {

    public WithdrawRateChangeAction(int start, int count) {
        // start and count are primitive ints and go to the request unchanged.
        super(new WithdrawRateChangeRequest(start, count));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
