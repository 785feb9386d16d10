package com.evranor.icebreaker.remote.data.task;

import com.evranor.icebreaker.remote.data.content.ContentData;

import java.util.Map;

public class TaskData {
    /**
     * These constants match the names of FulfilType's text, audio and image; video has none.
     */
    public static final String FulfilType_Text = "text"; // 文字
    public static final String FulfilType_Audio = "audio"; // 语音
    public static final String FulfilType_Image = "image"; // 图片

    /**
     * Boxed Long, so id can be null, unlike the int diamond.
     */
    public Long id;  // 任务id
    public String level; // 任务类型
    public String isNew; // 是否新任务 true, false
    public String isHot; // 是否热榜任务 true, false
    public int diamond;  // 赚钱金额
    public String myInterested; // 女生是否已感兴趣 true, false
    public String answer; // 回答内容
    public String recommended; // 是否推荐
    public String isInterested;
    public String desc; // 任务描述
    public String shortDesc; // 简短描述
    public FulfilType fulfilType;  // 女生完成内容 text, audio, image, video
    public String cover; // 任务封面
    public ContentData demo;

    public Map<String, Object> ext; // 额外信息

    /**
     * Returns the demo reference itself; no copy is made.
     */
    public ContentData getContentData() {
        return demo;
    }

    public enum FulfilType {
        text,
        audio,
        image,
        video,
    }

}
