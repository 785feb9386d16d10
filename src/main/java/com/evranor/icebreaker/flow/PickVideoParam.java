/*
 * Describes one video pick: the source code (1 for camera, 2 for album), the video URI, name and
 * duration, an image URI and name, and the outcome set by fail, cancel or success.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

public class PickVideoParam extends FlowParam {

    private static int TYPE_CAMERA = 1;
    private static int TYPE_ALBUM = 2;

    public static int RESULT_ERROR = 1;    //失败
    public static int RESULT_SUCCESS = 2;  //成功
    public static int RESULT_CANCEL = 3;   //取消

    private int type;

    /**
     * Public, unlike the photo version, so any int is accepted; a value other than 1 or 2 makes
     * both isCamera and isAlbum return false.
     */
    public PickVideoParam(int type) {
        this.type = type;
    }

    public static PickVideoParam fromCamera() {
        return new PickVideoParam(TYPE_CAMERA);
    }

    public static PickVideoParam fromAlbum() {
        return new PickVideoParam(TYPE_ALBUM);
    }

    public boolean isCamera() {
        return this.type == TYPE_CAMERA;
    }

    public boolean isAlbum() {
        return this.type == TYPE_ALBUM;
    }

    /**
     * No unit is enforced; the value is stored as given.
     */
    private long videoDurtion;

    public void setVideoDurtion(long videoDurtion) {
        this.videoDurtion = videoDurtion;
    }

    public long getVideoDurtion() {
        return videoDurtion;
    }

    /**
     * imageUri, like imageName, has only a setter here.
     */
    private String imageUri;

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    private String videoUri;
    private String videoName;
    private String imageName;

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    /**
     * Stays 0 until fail, cancel or success sets one of the RESULT codes.
     */
    private int result;

    /**
     * 失败
     */
    public void fail() {
        this.result = RESULT_ERROR;
    }

    /**
     * 取消
     */
    public void cancel() {
        this.result = RESULT_CANCEL;
    }

    /**
     * 成功
     */
    public void success() {
        this.result = RESULT_SUCCESS;
    }

    public int getResult() {
        return this.result;
    }

    public void setImageName(String name) {
        this.imageName = name;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }


}
