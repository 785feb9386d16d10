/*
 * Request for the "queryChatRoomInfo" operation, naming the room by the roomId string given at
 * construction.
 */
package com.evranor.icebreaker.remote.request.room;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryChatRoomInfoRequest extends BaseAuthRequest {
    private final String op = "queryChatRoomInfo";
    private String roomId;

    public QueryChatRoomInfoRequest(String roomId) {
        this.roomId = roomId;
    }
}
