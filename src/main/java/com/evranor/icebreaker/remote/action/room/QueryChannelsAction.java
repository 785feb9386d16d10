/*
 * Wraps a QueryChannelsRequest with start, count and sex in the same order; on response the
 * payload is read as ChatRoomListData via getData, dataWrapper is left as is, and failures do
 * nothing.
 */
package com.evranor.icebreaker.remote.action.room;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.room.ChatRoomListData;
import com.evranor.icebreaker.remote.request.room.QueryChannelsRequest;

public class QueryChannelsAction extends BaseAction<QueryChannelsRequest> {

    public QueryChannelsAction(int start, int count, String sex) {
        super(new QueryChannelsRequest(start, count, sex));
    }

    @Override
    public void onSelfResponse() {
        ChatRoomListData data = getData(ChatRoomListData.class);
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
