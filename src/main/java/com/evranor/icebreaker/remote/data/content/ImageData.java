/*
 * Public fields only; the int dimensions, size and isFromCamera read zero when unset.
 */
package com.evranor.icebreaker.remote.data.content;

/**
 * 图片
 */
public class ImageData {
    public String url;
    public String key;
    public String encryKey;
    public int width;
    public int height;
    public int size;
    public int isFromCamera;
}
