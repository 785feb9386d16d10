/*
 * Request on BaseAuthRequest that submits one invite code string under the fixed op command.
 */
package com.evranor.icebreaker.remote.request.invite;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>使用邀请码的请求</p>
 */
public class UseInviteCodeRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "useInviteCode";

    /** 邀请码 */
    private String inviteCode;

    public UseInviteCodeRequest(String inviteCode) {
        // The code is stored as given, with no check.
        this.inviteCode = inviteCode;
    }
}
