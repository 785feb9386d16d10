/*
 * Request for the "logoutChatRoom" operation, carrying the roomId string passed to the
 * constructor.
 */
package com.evranor.icebreaker.remote.request.room;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class LogOutChatRoomRequest extends BaseAuthRequest {

    private final String op = "logoutChatRoom";
    private String roomId;

    public LogOutChatRoomRequest(String roomId) {
        this.roomId = roomId;
    }
}
