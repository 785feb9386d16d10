/*
 * Shop item as parsed from a response. id, price and coinPrice are wrapper types and can be null.
 * wechatPrice, currentPrice, the counts and iconId are ints that read 0 when absent, and the flag
 * fields are strings.
 */
package com.evranor.icebreaker.remote.data.assist;

/**
 * 商品（礼物、会员、钻石等）
 */
public class ItemData {
    public Long id;
    public String name;
    public String image;
    /**
     * 人民币价格（分）
     */
    public Integer price;
    /**
     * 微信支付价格（分）
     */
    public int wechatPrice;
    /**
     * 钻石价格
     */
    public Integer coinPrice;
    public int currentPrice;
    public int freeCnt;
    public int totalCnt;
    /**
     * "y" 可购买
     */
    public String canBuy;
    /**
     * 本地图标资源
     */
    public int iconId;
    public String worthDiamond;
    public String extDesc;
    public String canExchange;
    public String itemDesc;

    public String getImage() {
        return image;
    }
}
