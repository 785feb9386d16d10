// Stand-in for the NetEase IM SDK: which members fetchRoomMembers lists.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    NORMAL
}
