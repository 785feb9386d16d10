package com.evranor.icebreaker.navigation;

/**
 * 网页游戏的参数
 */
public class WebGameParams {
    /**
     * 游戏页面地址
     */
    public String url;
}
