/*
 * Request with the fixed op "readAlert" and the gameId passed to its constructor, stored
 * unchanged.
 */
package com.evranor.icebreaker.remote.request.game;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 查看信息通知
 */
public class ReadAlertRequest extends BaseAuthRequest {

    private final String op = "readAlert";
    private Long gameId;

    public ReadAlertRequest(Long gameId) {
        this.gameId = gameId;
    }

}
