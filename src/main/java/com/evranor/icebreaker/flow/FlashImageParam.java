/*
 * Page argument with an int time, dimUrl and clearUrl strings, and a type.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

public class FlashImageParam extends FlowParam {

    // 跳转参数
    public int time;
    public String dimUrl;
    public String clearUrl;

    // 画中画类型
    public String type;
}
