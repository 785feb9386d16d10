/*
 * Request for the "enterChatRoom" operation, carrying the room's id as a string given at
 * construction.
 */
package com.evranor.icebreaker.remote.request.room;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class EnterChatRoomRequest extends BaseAuthRequest {

    private final String op = "enterChatRoom";

    private String roomId;

    public EnterChatRoomRequest(String roomId) {
        this.roomId = roomId;
    }
}
