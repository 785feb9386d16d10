/*
 * Page argument pairing a cid with a boxed member user id.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

public class PublishHeartParam extends FlowParam {

    public String cid;
    public Integer memberUserId;
}
