/*
 * One profile picture entry with an id, type, URL, like state and count, lock state and an
 * optional video.
 */
package com.evranor.icebreaker.remote.data.user;

import com.evranor.icebreaker.remote.data.content.VideoData;

public class PicData {
    public int id;

    public String type;

    public String url;
    public String like;
    public int likeCnt;

    public String lock;

    public VideoData video; // 录播短视频

}
