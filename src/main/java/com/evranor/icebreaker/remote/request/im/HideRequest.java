/*
 * Request on BaseAuthRequest to hide a conversation by its cid, with an optional hide type string.
 */
package com.evranor.icebreaker.remote.request.im;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>隐藏会话的请求</p>
 */
public class HideRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "hideCsNew";

    /** 隐藏的会话id */
    private String cid;

    /** 隐藏的类型 */
    private String type;

    /**
     * 构造方法
     *
     * @param cid   隐藏对话的id
     */
    public HideRequest(String cid) {
        // This form leaves type null, so no hide type is set.
        this.cid = cid;
    }

    /**
     * <p>构造方法二</p>
     * <p>带隐藏类型</p>
     */
    public HideRequest(String cid, String type) {
        this.cid = cid;
        // Both values are stored unchecked.
        this.type = type;
    }
}
