/*
 * Request with the fixed op "nextStep" carrying only the cid string from its constructor.
 */
package com.evranor.icebreaker.remote.request.game;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 进入游戏下一步
 */
public class NextStepRequest extends BaseAuthRequest {

    private final String op = "nextStep";
    private String cid;

    public NextStepRequest(String cid) {
        this.cid = cid;
    }

}
