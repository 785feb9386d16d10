// Stand-in for the NetEase IM SDK: a message attachment, stored as the JSON it writes.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
