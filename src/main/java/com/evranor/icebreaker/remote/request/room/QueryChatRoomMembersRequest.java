/*
 * Request for the "queryChatRoomMembers" operation, asking for a window of one room's members:
 * start and count are ints, and roomId names the room.
 */
package com.evranor.icebreaker.remote.request.room;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryChatRoomMembersRequest extends BaseAuthRequest {

    private final String op = "queryChatRoomMembers";
    private int start;
    private int count;
    private String roomId;

    public QueryChatRoomMembersRequest(int start, int count, String roomId) {
        this.start = start;
        this.count = count;
        this.roomId = roomId;
    }
}
