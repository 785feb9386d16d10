/*
 * Public fields only: url, coverUrl, a type string and int measures that default to zero.
 */
package com.evranor.icebreaker.remote.data.content;

/**
 * 视频
 */
public class VideoData {
    public String url;
    public String coverUrl;
    public String type;
    public int weight;
    public int height;
    public int size;
    public int sec;
    public int isFromCamera;
}
