/*
 * Authenticated request with op "fulfilTaskNew" holding a game id and a ContentData object. The
 * constructor keeps the reference it receives rather than a copy.
 */
package com.evranor.icebreaker.remote.request.task;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;
import com.evranor.icebreaker.remote.data.content.ContentData;

public class FulfilTaskRequest extends BaseAuthRequest {

    private final String op = "fulfilTaskNew";

    private Long gameId;   // 对应的 GameID
    private ContentData content; // 任务完成的相关内容

    public FulfilTaskRequest(Long gameId, ContentData content) {
        this.gameId = gameId;
        this.content = content;
    }

}
