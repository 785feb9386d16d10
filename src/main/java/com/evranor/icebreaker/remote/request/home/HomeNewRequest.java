/*
 * Builds a homepage request on BaseAuthRequest that pairs the fixed op command with a caller-given
 * sex value.
 */
package com.evranor.icebreaker.remote.request.home;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>首页新人请求</p>
 */
public class HomeNewRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "homepage";

    /** 要显示男或者女的主页 */
    private String sex;

    /**
     * 构造方法
     */
    public HomeNewRequest(String sex) {
        super();
        // Stored unchecked, so a null argument stays null.
        this.sex = sex;
    }
}
