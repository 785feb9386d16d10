/*
 * Response data wrapping the list of alert messages.
 */
package com.evranor.icebreaker.remote.data.alert;

import java.util.List;

public class AlertMsgListData {

    public List<AlertMsgData> list;
}
