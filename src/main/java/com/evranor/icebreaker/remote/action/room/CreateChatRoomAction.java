/*
 * Wraps a CreateChatRoomRequest built from name; on response it reads the payload as ChatRoomData
 * through getData, but leaves dataWrapper unchanged, and failures get no handling here.
 */
package com.evranor.icebreaker.remote.action.room;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.room.ChatRoomData;
import com.evranor.icebreaker.remote.request.room.CreateChatRoomRequest;

public class CreateChatRoomAction extends BaseAction<CreateChatRoomRequest> {

    public CreateChatRoomAction(String name) {
        super(new CreateChatRoomRequest(name));
    }

    @Override
    public void onSelfResponse() {
        ChatRoomData data = getData(ChatRoomData.class);
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
