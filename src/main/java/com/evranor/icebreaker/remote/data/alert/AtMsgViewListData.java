/*
 * Response data wrapping the list of message-view entries.
 */
package com.evranor.icebreaker.remote.data.alert;

import java.util.List;

public class AtMsgViewListData {
    public List<AtMsgViewData> list;
}
