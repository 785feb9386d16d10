// Stand-in for the NetEase IM SDK: the one message class behind IMMessage and ChatRoomMessage, and its stored copies.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NimMessage implements ChatRoomMessage {
    String uuid;
    String sessionId;
    SessionTypeEnum sessionType;
    String fromAccount;
    MsgTypeEnum msgType;
    MsgStatusEnum status = MsgStatusEnum.sending;
    long time;
    private String content;
    private MsgAttachment attachment;
    /** In a stored copy: the app's attachment as its JSON, read back through the registered parser. */
    private String attachJson;
    private Map<String, Object> localExtension;
    private String pushContent;
    private Map<String, Object> pushPayload;

    /** A new message from the logged-in account to the session (peer account or room). */
    public static NimMessage create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        NimMessage m = new NimMessage();
        m.uuid = UUID.randomUUID().toString();
        m.sessionId = sessionId;
        m.sessionType = sessionType;
        m.msgType = msgType;
        m.fromAccount = NimLocal.get().account();
        return m;
    }

    /** A message that only marks a session and a time for a history query; it has no uuid. */
    public static NimMessage anchor(String sessionId, SessionTypeEnum sessionType, long time) {
        NimMessage m = new NimMessage();
        m.sessionId = sessionId;
        m.sessionType = sessionType;
        m.msgType = MsgTypeEnum.text;
        m.time = time;
        return m;
    }

    /** The copy kept in a history, seen from the session sessionId; the app's attachment becomes JSON. */
    NimMessage stored(String sessionId) {
        NimMessage c = copy();
        c.sessionId = sessionId;
        c.attachment = null;
        c.attachJson = attachJson;
        keepAttachment(c, attachment);
        return c;
    }

    /** A copy of a stored message handed to the app, its attachment parsed from the JSON. */
    NimMessage view(MsgAttachmentParser parser) {
        NimMessage c = copy();
        if (attachJson != null) {
            c.attachment = parser != null ? parser.parse(attachJson) : null;
        }
        return c;
    }

    /** Takes the app's edits of a message into this stored copy. */
    void absorb(IMMessage m) {
        content = m.getContent();
        status = m.getStatus();
        localExtension = m.getLocalExtension() == null ? null : new HashMap<String, Object>(m.getLocalExtension());
        if (m.getAttachment() != null) {
            keepAttachment(this, m.getAttachment());
        }
    }

    private static void keepAttachment(NimMessage c, MsgAttachment a) {
        if (a instanceof ChatRoomNotificationAttachment) {
            c.attachment = a;
        } else if (a != null) {
            c.attachJson = a.toJson(false);
        }
    }

    private NimMessage copy() {
        NimMessage c = new NimMessage();
        c.uuid = uuid;
        c.sessionId = sessionId;
        c.sessionType = sessionType;
        c.fromAccount = fromAccount;
        c.msgType = msgType;
        c.status = status;
        c.time = time;
        c.content = content;
        c.attachment = attachment;
        c.attachJson = attachJson;
        c.localExtension = localExtension == null ? null : new HashMap<String, Object>(localExtension);
        c.pushContent = pushContent;
        c.pushPayload = pushPayload == null ? null : new HashMap<String, Object>(pushPayload);
        return c;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }
}
