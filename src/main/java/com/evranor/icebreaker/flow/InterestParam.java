/*
 * Page argument carrying a list of interest items; the setter stores the given reference.
 */
package com.evranor.icebreaker.flow;

import com.evranor.icebreaker.remote.data.assist.InterestData;
import com.sylarix.common.flow.FlowParam;

import java.util.List;

public class InterestParam extends FlowParam {
    public List<InterestData> datas;

    public void setDatas(List<InterestData> datas) {
        this.datas = datas;
    }
}
