package com.evranor.icebreaker.remote.request.picture;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>照片墙的请求</p>
 */
public class PictureWallRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "photoWall";

    /** 查看男女 */
    private String sex;

    /** 开始 */
    private int start;

    /** 显示个数 */
    private int count;

    /**
     * 构造方法
     *
     * @param sex       显示指定
     * @param start     开始指定
     * @param count     显示个数
     */
    public PictureWallRequest(String sex, int start, int count) {
        // Sex, start and count are stored as passed. No range check is done, so negative start or
        // count is sent.
        super();
        this.sex = sex;
        this.start = start;
        this.count = count;
    }
}
