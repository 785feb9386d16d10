/*
 * Response envelope read by BaseAction: status decides success, memo becomes the error toast, t
 * recalibrates time, notices are dispatched and data is converted on demand.
 */
package com.evranor.icebreaker.remote.base;

import com.evranor.icebreaker.remote.data.Notice;

import java.util.List;

/**
 * 基础返回字段
 */
public class BaseData {
    /**
     * 响应状态, success-成功，fail-失败
     */
    public String status;

    /**
     * 简短描述
     */
    public String memo;

    /**
     * 提示的显示类型
     */
    public String tipType;

    /**
     * 数据
     */
    public Object data;

    /**
     * 服务器时间，用于校准本地时间
     */
    public Long t;

    public List<Notice> notices;
}
