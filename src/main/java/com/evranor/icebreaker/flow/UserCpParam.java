/*
 * Page argument naming one user id; it is boxed, so it is null until set.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

public class UserCpParam extends FlowParam {
    public Integer toUid;
}
