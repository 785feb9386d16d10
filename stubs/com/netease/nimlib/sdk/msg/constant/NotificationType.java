// Stand-in for the NetEase IM SDK: the event a chat room notification reports.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn, ChatRoomMemberExit
}
