/*
 * Request for the "createChatRoom" operation, carrying the room name; unlike op, name is public
 * and not final.
 */
package com.evranor.icebreaker.remote.request.room;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class CreateChatRoomRequest extends BaseAuthRequest {

    private final String op = "createChatRoom";
    public String name;

    public CreateChatRoomRequest(String name) {
        this.name = name;
    }
}
