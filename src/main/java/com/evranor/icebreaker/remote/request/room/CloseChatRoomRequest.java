/*
 * Request for the "closeChatRoom" operation, carrying one type string that the constructor stores
 * unchanged.
 */
package com.evranor.icebreaker.remote.request.room;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class CloseChatRoomRequest extends BaseAuthRequest {

    private final String op = "closeChatRoom";

    private String type;

    public CloseChatRoomRequest(String type) {
        this.type = type;
    }
}
