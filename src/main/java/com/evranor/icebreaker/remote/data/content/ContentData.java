/*
 * One type string beside three optional payloads, each null until assigned.
 */
package com.evranor.icebreaker.remote.data.content;

/**
 * 任务/挑战的完成内容：文字、图片或语音
 */
public class ContentData {
    public String type;
    public String text;
    public ImageData image;
    public AudioData audio;
}
