/*
 * Wraps a KickRequest built from the int toUid in a BaseAction; both hooks are empty, so success
 * and failure are handled only by BaseAction.
 */
package com.evranor.icebreaker.remote.action.room;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.room.KickRequest;

public class KickAction extends BaseAction<KickRequest> {

    public KickAction(int toUid) {
        super(new KickRequest(toUid));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
