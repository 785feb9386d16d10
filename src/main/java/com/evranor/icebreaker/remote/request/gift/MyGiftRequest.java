/*
 * BaseAuthRequest subclass whose only own field is the fixed op "myGift".
 */
package com.evranor.icebreaker.remote.request.gift;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 获取我的礼物
 */
public class MyGiftRequest extends BaseAuthRequest {

    private final String op = "myGift";


}
