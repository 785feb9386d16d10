/*
 * Request for the "openChatRoom" operation, carrying one type string that the constructor stores
 * unchanged.
 */
package com.evranor.icebreaker.remote.request.room;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class OpenChatRoomRequest extends BaseAuthRequest {

    private final String op = "openChatRoom";

    private String type;

    public OpenChatRoomRequest(String type) {
        this.type = type;
    }
}
