/*
 * Page argument holding a video address and an image address, stored as given with plain getters
 * and setters.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

/**
 * 视频播放页参数
 */
public class PlayVideoParam extends FlowParam {
    private String video_url;
    private String image_url;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
