// Stand-in for the NetEase IM SDK: the attachment of a room notification (a member came in or left).
package com.netease.nimlib.sdk.chatroom.model;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This stub keeps only type and operator; the SDK class also carries the target accounts, their
 * nicks and an extension.
 */
public class ChatRoomNotificationAttachment implements MsgAttachment {
    private final NotificationType type;
    private final String operator;
    private final String operatorNick;

    public ChatRoomNotificationAttachment(NotificationType type, String operator, String operatorNick) {
        this.type = type;
        this.operator = operator;
        this.operatorNick = operatorNick;
    }

    public NotificationType getType() {
        return type;
    }

    public String getOperator() {
        return operator;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    @Override
    public String toJson(boolean send) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("type", type.name());
        map.put("operator", operator);
        map.put("operatorNick", operatorNick);
        return new Gson().toJson(map);
    }
}
