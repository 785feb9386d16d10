/*
 * Wraps a CloseChatRoomRequest built from type in a BaseAction; both overridden hooks are empty,
 * so closing adds no response or failure handling here.
 */
package com.evranor.icebreaker.remote.action.room;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.room.CloseChatRoomRequest;

public class CloseChatRoomAction extends BaseAction<CloseChatRoomRequest> {

    public CloseChatRoomAction(String type) {
        super(new CloseChatRoomRequest(type));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
