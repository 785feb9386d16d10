/*
 * Base for requests that carry a login token. The constructor copies accessToken from the global
 * session; when there is no session it invalidates the stored token and leaves accessToken null.
 */
package com.evranor.icebreaker.remote.base;

import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.assist.SessionData;

/**
 * Oauth请求基类
 */
public class BaseAuthRequest {
    public static String Access_Token = "";
    /**
     * 登录token
     */
    public String accessToken;

    public BaseAuthRequest() {
        SessionData data = ModelManager.getGlobalModel().getSessionData();
        if (data == null) {
            ModelManager.getGlobalModel().invalidAccessToken();
        } else {
            //登录成功返回 或 有缓存数据 返回
            this.accessToken = ModelManager.getGlobalModel().getSessionData().accessToken;
        }
    }
}
