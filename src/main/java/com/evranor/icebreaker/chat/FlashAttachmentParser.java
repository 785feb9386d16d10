/*
 * Turns a received custom-message JSON into a FlashAttachment and builds that JSON for sending.
 * parse reads "flashTime" as a Gson double and truncates it to int. Any failure, such as a missing
 * key, shows a toast and still returns the attachment with flashTime 0.
 */
package com.evranor.icebreaker.chat;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.sylarix.common.view.CustomedToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 阅后即焚消息附件解析器
 */
public class FlashAttachmentParser implements MsgAttachmentParser {

    private static final String KEY_DATA = "data";

    /**
     * 解析自定义消息附件
     *
     * @param json 从网易云服务端接收到的自定义消息附件
     * @return 解析出的阅后即焚附件
     */
    @Override
    public MsgAttachment parse(String json) {
        FlashAttachment attachment = new FlashAttachment();
        try {
            Map<String, Object> dataMap = new Gson().fromJson(json, Map.class);
            Object ft = dataMap.get("flashTime");
            double ftD = Double.parseDouble(String.valueOf(ft));
            int ftI = (int)ftD;
            attachment.setFlashTime(ftI);
        }catch (Exception e){
            CustomedToast.info("dddd");
        }
        return attachment;
    }

    /**
     * Writes a one-entry map, so 10 becomes {"flashTime":10}, the form that both parse and
     * FlashAttachment.fromJson read.
     */
    public static String packData(int flashTime){
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("flashTime", flashTime);
        return new Gson().toJson(data);
    }
}
