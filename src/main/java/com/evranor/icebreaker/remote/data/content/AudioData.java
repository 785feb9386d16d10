/*
 * Only url goes through a getter and setter; amrKey and sec are plain public fields.
 */
package com.evranor.icebreaker.remote.data.content;

/**
 * 语音
 */
public class AudioData {
    private String url;
    public String amrKey;
    public int sec;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
