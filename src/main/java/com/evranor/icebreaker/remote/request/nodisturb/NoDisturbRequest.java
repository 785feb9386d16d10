/*
 * Do-not-disturb request on BaseAuthRequest that carries a type string and an action string chosen
 * by the caller.
 */
package com.evranor.icebreaker.remote.request.nodisturb;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>免打扰的请求</p>
 */
public class NoDisturbRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "noDisturb";

    /** 类型 */
    private String type;

    /** 处理 */
    private String action;

    /**
     * <p>构造方法</p>
     */
    public NoDisturbRequest(String type, String action) {
        super();
        // Both strings are stored unchecked, and their allowed values are not limited here.
        this.type = type;
        this.action = action;
    }
}
