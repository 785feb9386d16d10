package com.evranor.icebreaker.remote.request.order;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>调用支付宝/微信/余额充值的请求</p>
 */
public class ChargeRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "charge";

    /** 项目ID */
    private Long itemId;

    /** 支付类型 */
    private PayType payType;

    /**
     * <p>支付接口的支付方式</p>
     */
    public enum PayType {
        /** 支付宝 */
        alipay,

        /** 微信 */
        wechat,

        /** 余额支付 */
        account,
    }

    /**
     * <p>构造方法</p>
     *
     * @param itemId    商品id
     * @param payType   付款类型
     */
    public ChargeRequest(Long itemId, PayType payType) {
        // payType is kept as the enum constant, not its name. A null itemId or payType is stored
        // unchecked.
        super();
        this.itemId = itemId;
        this.payType = payType;
    }
}
