/*
 * Holds the list of chat rooms, each a full ChatRoomData.
 */
package com.evranor.icebreaker.remote.data.room;

import java.util.List;

public class ChatRoomListData {
    public List<ChatRoomData> list;
}
