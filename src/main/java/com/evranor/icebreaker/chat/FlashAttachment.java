/*
 * Carries the display time of a burn-after-reading message as a NetEase IM custom attachment.
 * toJson delegates to FlashAttachmentParser.packData, so sending and reading share the "flashTime"
 * key.
 */
package com.evranor.icebreaker.chat;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.sylarix.common.util.StringUtil;

import java.util.Map;

/**
 * 阅后即焚消息附件
 */
public class FlashAttachment implements MsgAttachment {

    private int flashTime;

    public FlashAttachment(int flashTime){
        super();
        this.flashTime = flashTime;
    }

    /**
     * Leaves flashTime at 0 until setFlashTime or fromJson fills it.
     */
    public FlashAttachment(){
        super();
    }

    /**
     * 获取自定义消息附件json字符串
     *
     * @param compress 是否支持压缩
     * @return 当前自定义消息的json字符串正文
     */
    @Override
    public String toJson(boolean compress) {
        return FlashAttachmentParser.packData(flashTime);
    }

    public void setFlashTime(int flashTime) {
        this.flashTime = flashTime;
    }

    public int getFlashTime() {
        return flashTime;
    }

    /**
     * 解析附件json中的flashTime
     * @param json 消息中附件字段
     */
    public void fromJson(String json) {
        if(!StringUtil.isEmpty(json)){
            parseData(json);
        }
    }

    private void parseData(String json){
        Map<String, Object> dataMap = new Gson().fromJson(json, Map.class);
        // A missing key gives null, and parseDouble("null") throws NumberFormatException. A
        // present value is truncated, e.g. 5.0 becomes 5 and 5.9 becomes 5.
        Object ft = dataMap.get("flashTime");
        // Gson将数字解析为Double
        flashTime = (int) Double.parseDouble(String.valueOf(ft));
    }
}
