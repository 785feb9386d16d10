/*
 * Request with the fixed op "queryGameConfig" and the cid string passed to its constructor.
 */
package com.evranor.icebreaker.remote.request.game;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class GetAllGameConfigRequest extends BaseAuthRequest {

    private final String op = "queryGameConfig";
    private String cid;

    public GetAllGameConfigRequest(String cid) {
        this.cid = cid;
    }

}
