package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.DeFriendRequest;

public class DeFriendAction extends BaseAction<DeFriendRequest> {

    @Override
    public void onSelfFailure(Throwable e) {

    }

    @Override
    public void onSelfResponse() {

    }

    /**
     * Takes the target user's id as a boxed Integer and passes it on unchanged.
     */
    public DeFriendAction(Integer toUid) {
        super(new DeFriendRequest(toUid));
    }
}
