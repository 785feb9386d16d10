/*
 * Authenticated request with op "checkZsTask" that carries only the target user's id, stored as
 * given.
 */
package com.evranor.icebreaker.remote.request.task;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * 检测是否可分配【智能红娘】任务
 */
public class CheckZsTaskRequest extends BaseAuthRequest {

    private final String op = "checkZsTask";
    private Integer toUid; // 目标用户ID

    public CheckZsTaskRequest(Integer toUid) {
        this.toUid = toUid;
    }
}
