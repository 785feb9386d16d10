/*
 * Request for the cp list, with the fixed op "cpList", the toUid, and start and count ints, all
 * set once by the constructor.
 */
package com.evranor.icebreaker.remote.request.cp;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * Description: 查询cp列表
 */
public class CpListRequest extends BaseAuthRequest {

    private final String op = "cpList";
    private Integer toUid;
    private int start;
    private int count;

    public CpListRequest(Integer toUid, int start, int count) {
        this.toUid = toUid;
        this.start = start;
        this.count = count;
    }

}
