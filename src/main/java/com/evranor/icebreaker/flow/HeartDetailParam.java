package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

/**
 * 这是心情详情页面的入参
 * <p>
 */
public class HeartDetailParam extends FlowParam {
    // 心情id
    public Long heartId;
}
