/*
 * Request on BaseAuthRequest that takes no arguments; its own single field is the fixed op
 * command.
 */
package com.evranor.icebreaker.remote.request.im;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>忽略所有的未读</p>
 */
public class IgnoreAllRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "ignoreAll";

    /**
     * 构造方法
     */
    public IgnoreAllRequest() {
        super();
    }
}
