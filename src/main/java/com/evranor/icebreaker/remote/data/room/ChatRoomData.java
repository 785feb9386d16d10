/*
 * Describes one chat room: its id, tag, title, type and status, its online and custom counts, and
 * its creator's profile. A nested Channel holds the stream push and pull URLs and the encoding
 * settings, all as strings.
 */
package com.evranor.icebreaker.remote.data.room;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

public class ChatRoomData {
    public String roomId;
    public String roomTag;
    public String roomTitle;
    public String type;
    public String status;
    public int onlineCnt;
    public int customCnt;

    public UserProfileData creator;

    public ChatRoomData.Channel channel;

    /**
     * Channel is a non-static inner class, so any code that creates one directly needs an
     * enclosing ChatRoomData instance.
     */
    public class Channel {
        public String status;
        public String cid;
        public String pushUrl;
        public String pullUrl;
        public String bitrate;
        public String fps;
        public String videoStreamingQuality;
        public String outFormatType;
    }
}
