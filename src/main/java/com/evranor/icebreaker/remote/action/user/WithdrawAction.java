package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.WithdrawRequest;

public class WithdrawAction extends BaseAction<WithdrawRequest> {

    public WithdrawAction(String alipayAccount, String alipayName, int amount) {
        // amount is a primitive int and is passed unchanged together with the Alipay account and
        // name.
        super(new WithdrawRequest(alipayAccount, alipayName, amount));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
