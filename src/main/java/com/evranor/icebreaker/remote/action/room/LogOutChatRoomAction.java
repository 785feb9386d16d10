/*
 * Wraps a LogOutChatRoomRequest for roomId in a BaseAction; the response and failure hooks are
 * empty, so nothing is done with the outcome here.
 */
package com.evranor.icebreaker.remote.action.room;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.room.LogOutChatRoomRequest;

public class LogOutChatRoomAction extends BaseAction<LogOutChatRoomRequest> {

    public LogOutChatRoomAction(String roomId) {
        super(new LogOutChatRoomRequest(roomId));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
