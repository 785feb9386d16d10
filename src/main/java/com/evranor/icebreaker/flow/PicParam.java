/*
 * Page argument for one picture or video item and its like details. It has setters only, so its
 * values reach the target through the JSON that Gson builds from the private fields.
 */
package com.evranor.icebreaker.flow;

import com.evranor.icebreaker.remote.data.content.VideoData;
import com.evranor.icebreaker.remote.data.user.PicData;
import com.sylarix.common.flow.FlowParam;

public class PicParam extends FlowParam {


    public void setVideo_img_type(String video_img_type) {
        this.video_img_type = video_img_type;
    }

    //1：图片, 2 视频
    private String video_img_type;

    public void setVideoData(VideoData videoData) {
        this.videoData = videoData;
    }

    private VideoData videoData;

    public void setPicData(PicData picData) {
        this.picData = picData;
    }

    private PicData picData;
    /**
     * id and likeCnt are primitives and default to 0 when never set.
     */
    private long id;
    private String like;
    private int likeCnt;

    public void setLike(String like) {
        this.like = like;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public void setId(long id) {
        this.id = id;
    }
}
