/*
 * Authenticated request with op "assignTaskNew" that ties a task to a game id. One constructor
 * fills gameId and taskId; the other fills gameId plus the four descriptive fields instead.
 */
package com.evranor.icebreaker.remote.request.task;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class AssignTaskRequest extends BaseAuthRequest {

    private final String op = "assignTaskNew";
    private Long gameId;
    private String taskDesc; // 处理【官方福利】任务使用
    private String level; // 处理【官方福利】任务使用
    private String fulfilType; // 处理【官方福利】任务使用
    private int diamond;    // 处理【官方福利】任务使用

    /**
     * Stays 0 when the five-argument constructor is used. The two-argument constructor overwrites
     * it with whatever is passed, null included.
     */
    private Long taskId = 0L;  // 处理【智能红娘】任务时使用

    /**
     * 处理【验证】、【公共】、【智能红娘】、【打招呼】任务
     */
    public AssignTaskRequest(Long gameId, Long taskId) {
        this.gameId = gameId;
        this.taskId = taskId;
    }

    /**
     * 处理【官方福利】任务使用
     */
    public AssignTaskRequest(Long gameId, String taskDesc, String level, String fulfilType, int diamond) {
        this.gameId = gameId;
        this.taskDesc = taskDesc;
        this.level = level;
        this.fulfilType = fulfilType;
        this.diamond = diamond;
    }

}
