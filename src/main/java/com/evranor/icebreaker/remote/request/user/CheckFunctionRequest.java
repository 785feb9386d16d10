/*
 * Authenticated request with op "checkFunction" pairing a free-form type string with a nullable
 * target user id.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class CheckFunctionRequest extends BaseAuthRequest  {

    private final String op = "checkFunction";
    private String type;
    private Integer toUid; // 目标用户的ID

    public CheckFunctionRequest(String type, Integer toUid) {
        this.type = type;
        this.toUid = toUid;
    }
}
