/*
 * Request with the fixed op "createGameNew" carrying the cid and shortName strings, both stored
 * unchanged by the constructor.
 */
package com.evranor.icebreaker.remote.request.game;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class CreateGameRequest extends BaseAuthRequest {

    private final String op = "createGameNew";
    private String cid;
    private String shortName;

    public CreateGameRequest(String cid, String shortName) {
        this.cid = cid;
        this.shortName = shortName;
    }

}
