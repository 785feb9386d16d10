package com.evranor.icebreaker.remote.request.interest;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>获取标签列表请求</p>
 */
public class QueryInterestListRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "queryInterestList";
}
