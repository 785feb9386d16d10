/*
 * Page argument whose only value, the type string, must be given at construction.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

public class MoreFriendParam extends FlowParam {
    // 接口类型(0:附近的人, 1: 标签的人)
    public String type;

    public MoreFriendParam(String type) {
        this.type = type;
    }
}
