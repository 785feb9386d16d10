package com.evranor.icebreaker.remote.request.order;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>获取商品列表的请求</p>
 */
public class GetItemsRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "getItems";

    /** 商品种类 */
    private Category category;

    /** 开始位置 */
    private Integer start;

    /** 获取的数量 */
    private Integer count;

    /** 聊天id */
    private String cid;

    /**
     * <p>构造函数</p>
     *
     * @param category  商品种类
     * @param start     开始位置
     * @param count     获取的数量
     */
    public GetItemsRequest(Category category, Integer start, Integer count) {
        // Here cid stays null. Start and count are boxed, so null values pass through unchecked.
        super();
        this.category = category;
        this.start = start;
        this.count = count;
    }

    /**
     * <p>构造方法二</p>
     *
     * @param category  类型
     * @param cid       聊天id
     * @param start     开始
     * @param count     获取的数量
     */
    public GetItemsRequest(Category category, String cid, Integer start, Integer count) {
        // The argument order is category, cid, start, count, unlike the fields. The assignments
        // are independent, so their order does not matter.
        super();
        this.category = category;
        this.start = start;
        this.count = count;
        this.cid = cid;
    }

    /**
     * <p>商品的种类</p>
     */
    public enum Category {
        /** 金币 */
        coin,

        /** 礼物 */
        gift,

        /** VIP */
        vip,
    }
}
