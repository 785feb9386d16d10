/*
 * Request on BaseAuthRequest for the other party's profile, identified either by their uid or by a
 * chat id.
 */
package com.evranor.icebreaker.remote.request.im;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>查看对方Profile的请求</p>
 */
public class QueryCsProfileRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "queryCsProfile";

    /** 对方的uid */
    private Integer toUid;

    /** 聊天id，包含发送与接收方 */
    private String cid;

    /**
     * 构造方法
     */
    public QueryCsProfileRequest(Integer toUid) {
        super();
        // Only toUid is set here, and cid stays null.
        this.toUid = toUid;
    }

    /**
     * <p>构造方法二</p>
     * <p>按照聊天id获取对方用户信息</p>
     */
    public QueryCsProfileRequest(String cid) {
        super();
        // Only cid is set here, and toUid stays null, so each instance holds one identifier unless
        // a null is passed.
        this.cid = cid;
    }
}
