/*
 * Wraps a QueryChatRoomInfoRequest for roomId; on response the payload is read as ChatRoomData
 * through getData without replacing dataWrapper.data, and the failure hook is empty.
 */
package com.evranor.icebreaker.remote.action.room;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.room.ChatRoomData;
import com.evranor.icebreaker.remote.request.room.QueryChatRoomInfoRequest;

public class QueryChatRoomInfoAction extends BaseAction<QueryChatRoomInfoRequest> {

    public QueryChatRoomInfoAction(String roomId) {
        super(new QueryChatRoomInfoRequest(roomId));
    }

    @Override
    public void onSelfResponse() {
        ChatRoomData data = getData(ChatRoomData.class);
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
