/*
 * Request on BaseAuthRequest for a page of deleted conversations, described by a start position
 * and a count.
 */
package com.evranor.icebreaker.remote.request.im;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>已经删除的会话列表的请求</p>
 */
public class ListDeletedRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "queryDeletedCs";

    /** 开始 */
    private int start;

    /** 需要获取的数据量 */
    private int count;

    /**
     * 构造方法
     */
    public ListDeletedRequest(int start, int count) {
        super();
        // Neither value is range-checked, so zero or negative numbers pass through unchanged.
        this.start = start;
        this.count = count;
    }
}
