/*
 * Page argument with a message type and a title, both strings.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

public class SystemMessageParam extends FlowParam {
    // 消息类型
    public String type;
    //标题
    public String title;

}
