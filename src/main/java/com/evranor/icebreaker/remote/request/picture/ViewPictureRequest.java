/*
 * Request on BaseAuthRequest to view one picture, identified by its Long id.
 */
package com.evranor.icebreaker.remote.request.picture;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>查看照片的请求</p>
 */
public class ViewPictureRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "viewPic";

    /** 图片id */
    private Long id;

    /**
     * <p>构造方法</p>
     *
     * @param id    图片id
     */
    public ViewPictureRequest(Long id) {
        super();
        // The id is a boxed Long, so a null id is accepted and stored.
        this.id = id;
    }
}
