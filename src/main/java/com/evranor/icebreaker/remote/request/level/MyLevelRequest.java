package com.evranor.icebreaker.remote.request.level;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>我的等级请求</p>
 */
public class MyLevelRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "myLevel";
}
