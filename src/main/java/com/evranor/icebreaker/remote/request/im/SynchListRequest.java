/*
 * Request on BaseAuthRequest to sync the conversation list since an earlier update time, paged by
 * start and count.
 */
package com.evranor.icebreaker.remote.request.im;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>同步会话列表的请求</p>
 */
public class SynchListRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "synchCsListNew";

    /** 上次获取列表的时间 */
    private Long lastUpdateTime;

    /** 一次性扩展请求的个数 */
    private int count;

    /** 扩展请求的数据开始的偏移量 */
    private int start;

    /**
     * 构造方法
     */
    public SynchListRequest(Long lastUpdateTime, int start, int count) {
        super();
        // lastUpdateTime is a boxed Long, so a null from the caller is accepted and stored
        // unchanged.
        this.lastUpdateTime = lastUpdateTime;
        this.start = start;
        this.count = count;
    }
}
