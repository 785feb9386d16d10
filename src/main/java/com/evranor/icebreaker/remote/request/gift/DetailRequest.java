/*
 * Request with the fixed op "giftDetail" carrying toUid, type, start and cnt; all are boxed or
 * String, so a null is stored as given.
 */
package com.evranor.icebreaker.remote.request.gift;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 送出和收到礼物明细
 */
public class DetailRequest extends BaseAuthRequest {

    private final String op = "giftDetail";
    private Integer toUid;
    private Integer start;
    private Integer cnt;
    private String type;

    /**
     * The parameter order is toUid, type, start, count, which differs from the field order; count
     * lands in the field cnt.
     */
    public DetailRequest(Integer toUid, String type, Integer start, Integer count) {
        this.toUid = toUid;
        this.start = start;
        this.cnt = count;
        this.type = type;
    }

}
