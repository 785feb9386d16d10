/*
 * Page argument with one room id, sent as JSON by FlowController.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

public class ChatRoomParam extends FlowParam {
    public String roomId;
}
