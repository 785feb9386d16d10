/*
 * Page argument naming the user to report; it is boxed, so it is null until set.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

public class ReportParam extends FlowParam {
    public Integer toUserId;
}
