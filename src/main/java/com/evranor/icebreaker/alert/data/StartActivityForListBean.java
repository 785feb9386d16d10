/*
 * Plain holder of public fields with no logic or checks, so any field may be null.
 */
package com.evranor.icebreaker.alert.data;

import com.evranor.icebreaker.view.hunt.AlertType;

/**
 * 从列表打开页面时带的参数：对方、会话状态与触发方式
 */
public class StartActivityForListBean {
    public String Uid;
    public String Status;
    public AlertType alertType;
    /**
     * 触发方式，如 click
     */
    public String State;
}
