package com.evranor.icebreaker.remote;

/**
 * 接口返回的业务错误码
 */
public class ErrorCode {

    /**
     * 能量不足
     */
    public static final String USER_ENRGY_I = "USER_ENRGY_I";
}
