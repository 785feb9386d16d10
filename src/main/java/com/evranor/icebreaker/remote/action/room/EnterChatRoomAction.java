/*
 * Wraps an EnterChatRoomRequest for roomId; on response it reads the payload as ChatRoomData
 * through getData without changing dataWrapper, and the failure hook does nothing.
 */
package com.evranor.icebreaker.remote.action.room;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.room.ChatRoomData;
import com.evranor.icebreaker.remote.request.room.EnterChatRoomRequest;

public class EnterChatRoomAction extends BaseAction<EnterChatRoomRequest> {

    public EnterChatRoomAction(String roomId) {
        super(new EnterChatRoomRequest(roomId));
    }

    @Override
    public void onSelfResponse() {
        ChatRoomData data = getData(ChatRoomData.class);
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
