/*
 * Describes one photo pick. The private constructor means instances come only from fromCamera or
 * fromAlbum, which fix the source code to 1 or 2 for isCamera and isAlbum to test. The picking
 * side then fills in the image URI, name and size, and marks the outcome with fail, cancel or
 * success, which a caller reads from getResult.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

public class PickPhotoParam extends FlowParam {

    private static int TYPE_CAMERA = 1;
    private static int TYPE_ALBUM = 2;

    public static int RESULT_ERROR = 1;    //失败
    public static int RESULT_SUCCESS = 2;  //成功
    public static int RESULT_CANCEL = 3;   //取消

    /**
     * Width and height stay 0 until setWidth and setHeight run.
     */
    private int width;
    private int height;
    private int type;
    private String imageUri;
    private String imageName;
    /**
     * Starts at 0, which matches none of the RESULT codes, until fail, cancel or success runs.
     */
    private int result;

    /**
     * 标记是否为相机
     * 0为相册
     * 1为相机
     */
    private int isFromCamera;

    /**
     * 拍摄照片的目标
     * vip为putVideo
     * text为putText
     */
    private String isNotVideo;

    public String getIsNotVideo() {
        return isNotVideo;
    }

    public void setIsNotVideo(String isNotVideo) {
        this.isNotVideo = isNotVideo;
    }

    private PickPhotoParam(int type) {
        this.type = type;
    }

    public static PickPhotoParam fromCamera() {
        return new PickPhotoParam(TYPE_CAMERA);
    }

    public static PickPhotoParam fromAlbum() {
        return new PickPhotoParam(TYPE_ALBUM);
    }

    public boolean isCamera() {
        return this.type == TYPE_CAMERA;
    }

    public boolean isAlbum() {
        return this.type == TYPE_ALBUM;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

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

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    public int getIsFromCamera() {
        return isFromCamera;
    }

    /**
     * Independent of type: fromCamera does not set it, so it stays 0 until this setter runs.
     */
    public void setIsFromCamera(int isFromCamera) {
        this.isFromCamera = isFromCamera;
    }
}
