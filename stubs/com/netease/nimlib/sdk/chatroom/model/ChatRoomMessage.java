// Stand-in for the NetEase IM SDK: a chat room message (an IMMessage whose session is the room).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ChatRoomMessage extends IMMessage {
}
