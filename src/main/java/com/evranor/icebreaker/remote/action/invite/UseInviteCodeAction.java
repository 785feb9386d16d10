/*
 * Wraps the given invite code in a UseInviteCodeRequest, which is handed to BaseAction at
 * construction. Neither result hook does anything, so this class adds no reaction to the outcome.
 */
package com.evranor.icebreaker.remote.action.invite;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.invite.UseInviteCodeRequest;

/**
 * 使用邀请码
 */
public class UseInviteCodeAction extends BaseAction<UseInviteCodeRequest> {

    public UseInviteCodeAction(String inviteCode) {
        super(new UseInviteCodeRequest(inviteCode));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
