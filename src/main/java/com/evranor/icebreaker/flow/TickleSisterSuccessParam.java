/*
 * Page argument whose single count is fixed by the constructor.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

public class TickleSisterSuccessParam extends FlowParam {
    //mcnt
    public int liaoMcnt;

    public TickleSisterSuccessParam(int liaoMcnt) {
        this.liaoMcnt = liaoMcnt;
    }
}
