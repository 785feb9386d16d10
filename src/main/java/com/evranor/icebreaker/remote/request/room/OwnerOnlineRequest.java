/*
 * Request whose op is "online", carrying a type string that is set once in the constructor.
 */
package com.evranor.icebreaker.remote.request.room;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class OwnerOnlineRequest extends BaseAuthRequest {

    private final String op = "online";

    private String type;

    public OwnerOnlineRequest(String type) {
        this.type = type;
    }
}
