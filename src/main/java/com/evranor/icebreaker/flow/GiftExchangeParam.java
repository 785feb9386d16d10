package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

/**
 * 礼物兑换详情
 * <p>
 */
public class GiftExchangeParam extends FlowParam {

    public boolean exchangeCompleted;  // 标识兑换是否成功

    /**
     * Boxed, so it may be null, while giftCount reads 0 when unset.
     */
    public Long giftId; // 兑换的物品ID
    public String giftName; // 兑换的物品名称
    public int giftCount; // 物品数量
    public String giftIcon; // 物品图标
}
