package com.evranor.icebreaker.remote.data;

/**
 * 全局通告
 */
public class Notice {
    /**
     * 内容
     */
    public String text;

    /**
     * 链接地址
     */
    public String uri;
}
