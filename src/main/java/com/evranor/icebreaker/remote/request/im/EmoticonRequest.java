/*
 * Emoticon request on BaseAuthRequest that carries the fixed op command, the emoticon text and the
 * chat id it belongs to.
 */
package com.evranor.icebreaker.remote.request.im;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>表情请求</p>
 */
public class EmoticonRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "emoticon";

    /** 表情内容 */
    private String text;

    /** 聊天id */
    private String cid;

    /**
     * 构造方法
     */
    public EmoticonRequest(String text, String cid) {
        super();
        // Text and cid are kept exactly as passed, with no validation.
        this.text = text;
        this.cid = cid;
    }
}
