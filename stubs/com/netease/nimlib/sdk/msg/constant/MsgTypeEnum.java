// Stand-in for the NetEase IM SDK: the kind of a message (text, custom attachment, chat room notification).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, custom, notification
}
