/*
 * Request on BaseAuthRequest that reports the device's push registration id under the fixed op
 * command.
 */
package com.evranor.icebreaker.remote.request.jpush;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>推送的设备ID</p>
 */
public class SynchRegisterIdRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "synchRegisterId";

    /** 推送注册id */
    private String registerId;

    public SynchRegisterIdRequest(String registerId) {
        // The id is stored as given, and a null passes through.
        this.registerId = registerId;
    }
}
