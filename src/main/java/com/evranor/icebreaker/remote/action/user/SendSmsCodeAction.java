package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.SendSmsCodeRequest;

public class SendSmsCodeAction extends BaseAction<SendSmsCodeRequest> {

    public SendSmsCodeAction(String mobile) {
        // Asks for an SMS code for the given mobile number string.
        super(new SendSmsCodeRequest(mobile));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
