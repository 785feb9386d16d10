package com.evranor.icebreaker.remote.request.order;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>获取礼物兑换列表的请求</p>
 */
public class GetExListRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "getExList";

    /** 查看哪个礼物兑换列表的id */
    private Long giftId;

    /** 开始位置 */
    private Integer start;

    /** 获取的数量 */
    private Integer count;

    /**
     * <p>构造函数</p>
     *
     * @param giftId    礼物id
     * @param start     兑换列表偏移量
     * @param count     最大兑换列表数量
     */
    public GetExListRequest(Long giftId, Integer start, Integer count) {
        // Start and count are boxed Integers, so null can be stored. No range check is done on
        // either.
        super();
        this.giftId = giftId;
        this.start = start;
        this.count = count;
    }
}
