/*
 * Wraps an OpenChatRoomRequest built from type in a BaseAction; both hooks are overridden with
 * empty bodies and leave the result untouched.
 */
package com.evranor.icebreaker.remote.action.room;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.room.OpenChatRoomRequest;

public class OpenChatRoomAction extends BaseAction<OpenChatRoomRequest> {

    public OpenChatRoomAction(String type) {
        super(new OpenChatRoomRequest(type));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
