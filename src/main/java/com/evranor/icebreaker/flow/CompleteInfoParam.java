/*
 * Page argument with nickname, avatar and sex strings, each null until assigned.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

public class CompleteInfoParam extends FlowParam {
    public String nickName;
    public String avatar;
    public String sex;
}
