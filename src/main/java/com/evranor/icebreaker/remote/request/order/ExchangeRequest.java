package com.evranor.icebreaker.remote.request.order;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>礼物兑换的请求</p>
 */
public class ExchangeRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "exchange";

    /** 兑换礼物单项id */
    private Long exchangeId;

    /** 兑换礼物的数量 */
    private Integer cnt;

    /** 兑换类型 */
    private String type;

    /**
     * <p>礼物兑换的构造方法</p>
     *
     * @param exchangeId    兑换礼物单项id
     * @param cnt           兑换礼物的数量
     */
    public ExchangeRequest(Long exchangeId, Integer cnt) {
        // In this form type stays null. A null or non-positive cnt is not rejected.
        super();
        this.exchangeId = exchangeId;
        this.cnt = cnt;
    }

    /**
     * <p>按类型兑换的构造方法</p>
     *
     * @param type  兑换类型
     */
    public ExchangeRequest(String type) {
        // In this form exchangeId and cnt stay null.
        super();
        this.type = type;
    }
}
