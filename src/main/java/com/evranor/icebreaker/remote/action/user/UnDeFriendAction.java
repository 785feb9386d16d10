package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.UnDeFriendRequest;

public class UnDeFriendAction extends BaseAction {
    public UnDeFriendAction(long toUid) {
        // Takes a primitive long id, so a null id cannot reach the request.
        super(new UnDeFriendRequest(toUid));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
