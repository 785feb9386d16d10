package com.evranor.icebreaker.remote.data.game;

/**
 * 出招信息：type 为 image 时 content 是图片地址，否则是文字
 */
public class DisplayContentData {
    public String type;
    public String content;
}
