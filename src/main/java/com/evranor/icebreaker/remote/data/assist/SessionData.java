/*
 * Public token pair plus a lastUpdateTime long that reads zero until assigned.
 */
package com.evranor.icebreaker.remote.data.assist;

/**
 * 登录态
 */
public class SessionData {
    public String accessToken;
    public String refreshToken;
    /**
     * 本地保存的时间
     */
    public long lastUpdateTime;
}
