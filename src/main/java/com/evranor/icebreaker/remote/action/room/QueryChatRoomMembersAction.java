/*
 * Wraps a QueryChatRoomMembersRequest, passing start, count and roomId in that order; on response
 * the payload is read as ChatRoomMemberListData via getData, dataWrapper.data is not replaced, and
 * failures get no handling.
 */
package com.evranor.icebreaker.remote.action.room;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.room.ChatRoomMemberListData;
import com.evranor.icebreaker.remote.request.room.QueryChatRoomMembersRequest;

public class QueryChatRoomMembersAction extends BaseAction<QueryChatRoomMembersRequest> {

    public QueryChatRoomMembersAction(int start, int count,String roomId) {
        super(new QueryChatRoomMembersRequest(start, count,roomId));
    }

    @Override
    public void onSelfResponse() {
        ChatRoomMemberListData data = getData(ChatRoomMemberListData.class);
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
