/*
 * Request on BaseAuthRequest for a page of conversations of one list type, described by an offset
 * and a count.
 */
package com.evranor.icebreaker.remote.request.im;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>会话列表的请求</p>
 */
public class ListRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "listCsInfo";

    /** 一次性扩展请求的个数 */
    private int count;

    /** 扩展请求的数据开始的偏移量 */
    private int offset;

    /** 对话列表的类型 */
    private String type;

    /**
     * 构造方法
     */
    public ListRequest(String type, int offset, int count) {
        super();
        // Arguments arrive as type, offset, count but are assigned count first; the assignment
        // order has no effect.
        this.count = count;
        this.offset = offset;
        this.type = type;
    }
}
