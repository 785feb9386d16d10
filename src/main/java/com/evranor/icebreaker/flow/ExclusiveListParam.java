/*
 * Page argument carrying one cid string to the target screen.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

public class ExclusiveListParam extends FlowParam {

    public String cid;
}
