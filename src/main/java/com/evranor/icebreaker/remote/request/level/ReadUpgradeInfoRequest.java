package com.evranor.icebreaker.remote.request.level;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>阅读升级通知的请求</p>
 */
public class ReadUpgradeInfoRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "readUpgradeInfo";
}
