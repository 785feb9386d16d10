/*
 * Request on BaseAuthRequest for the details of a single conversation, identified by its cid.
 */
package com.evranor.icebreaker.remote.request.im;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>获取对话的对话信息</p>
 */
public class SynchRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "synchCsNew";

    /** 获取哪个会话的id */
    private String cid;

    /**
     * 构造方法
     *
     * @param cid   对话的id
     */
    public SynchRequest(String cid) {
        // The cid is stored as given, without a check.
        this.cid = cid;
    }
}
