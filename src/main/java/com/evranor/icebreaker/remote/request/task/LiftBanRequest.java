/*
 * Parameterless authenticated request; its only own field is the fixed "liftBan" op.
 */
package com.evranor.icebreaker.remote.request.task;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * 解除禁止分配任务
 */
public class LiftBanRequest extends BaseAuthRequest {
    private final String op = "liftBan";

}
