/*
 * Request with the fixed op "giveGift" carrying the source string, toUid, giftId and cnt; every
 * argument is boxed or a String, so nulls are stored as given.
 */
package com.evranor.icebreaker.remote.request.gift;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class GiveGiftRequest extends BaseAuthRequest {

    private final String op = "giveGift";
    private String source;
    private Integer toUid;
    private Long giftId;
    private Integer cnt;

    public GiveGiftRequest(String source, Integer toUid, Long giftId, Integer cnt) {
        this.source = source;
        this.toUid = toUid;
        this.giftId = giftId;
        this.cnt = cnt;
    }

}
