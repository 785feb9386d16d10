/*
 * Request on BaseAuthRequest for a page of friends, described by a start position and a count.
 */
package com.evranor.icebreaker.remote.request.im;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>好友列表的请求</p>
 */
public class ListFriendRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "queryFriends";

    /** 开始 */
    private int start;

    /** 需要获取的数据量 */
    private int count;

    /**
     * 构造方法
     */
    public ListFriendRequest(int start, int count) {
        super();
        // Neither value is range-checked, so zero or negative numbers pass through unchanged.
        this.start = start;
        this.count = count;
    }
}
