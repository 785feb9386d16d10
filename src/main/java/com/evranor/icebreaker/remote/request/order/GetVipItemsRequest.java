package com.evranor.icebreaker.remote.request.order;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>获得VIP项目列表的请求</p>
 */
public class GetVipItemsRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "getVIPItems";

    /** 开始位置 */
    private Integer start;

    /** 获取的数量 */
    private Integer count;

    /**
     * <p>构造函数</p>
     *
     * @param start     开始位置
     * @param count     获取的数量
     */
    public GetVipItemsRequest(Integer start, Integer count) {
        // Start and count are boxed Integers; null or negative values are stored unchecked.
        super();
        this.start = start;
        this.count = count;
    }
}
