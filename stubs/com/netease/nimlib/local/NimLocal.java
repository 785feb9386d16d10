// Stand-in for the NetEase IM SDK: the in-memory, in-process IM service behind NIMClient.getService; callbacks and observers run on the main looper.
package com.netease.nimlib.local;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One client and its server in memory. Each account keeps its own local history (the session of a
 * P2P message is the peer); a message to another account is also stored in that account's history
 * and handed to the receive observers when it logs in. Rooms keep one shared history and the state
 * of each member (in the room, black-listed).
 */
public final class NimLocal implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve {
    /** Failure codes: empty account or token, not logged in or not in the room, black-listed from the room. */
    static final int CODE_BAD_LOGIN = 302, CODE_FORBIDDEN = 403, CODE_IN_BLACKLIST = 13003;

    /** The state lives as long as the app process, i.e. its Application object (a new one starts empty). */
    private static NimLocal instance;
    private static Object owner;

    private String account;
    private StatusCode status = StatusCode.UNLOGIN;
    private StatusBarNotificationConfig notificationConfig = new StatusBarNotificationConfig();
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private MsgAttachmentParser parser;
    private long lastTime;
    private final Map<String, List<NimMessage>> histories = new HashMap<String, List<NimMessage>>();
    private final Map<String, List<NimMessage>> inbox = new HashMap<String, List<NimMessage>>();
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<Observer<StatusCode>>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<Observer<List<IMMessage>>>();
    private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<Observer<CustomNotification>>();
    private final List<Observer<IMMessage>> msgStatusObservers = new ArrayList<Observer<IMMessage>>();
    private final Rooms rooms = new Rooms();

    public static synchronized NimLocal get() {
        Object app = ActivityThread.currentApplication();
        if (instance == null || app != owner) {
            instance = new NimLocal();
            owner = app;
        }
        return instance;
    }

    public <T> T service(Class<T> type) {
        if (type.isInstance(this)) {
            return type.cast(this);
        }
        if (type.isInstance(rooms)) {
            return type.cast(rooms);
        }
        throw new IllegalArgumentException("no IM service " + type.getName());
    }

    public StatusCode getStatus() {
        return status;
    }

    /**
     * This stub only keeps the config and never shows a status-bar notification, while the SDK can
     * post one for incoming messages when notifications are enabled.
     */
    public void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    String account() {
        return account;
    }

    /** Message times rise strictly, so a time is a cursor that skips or repeats no message. */
    long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    // ---- auth ----

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        // Any non-empty account and token log in here, unlike the SDK, which checks them with its
        // server and fails a wrong token.
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            return new Future<LoginInfo>(null, CODE_BAD_LOGIN);
        }
        if (account != null && !account.equals(info.getAccount())) {
            rooms.leaveAll(account);
        }
        final String acc = info.getAccount();
        account = acc;
        setStatus(StatusCode.LOGINING);
        post(() -> {
            if (acc.equals(account) && status == StatusCode.LOGINING) {
                status = StatusCode.LOGINED;
                tell(statusObservers, StatusCode.LOGINED);
                deliverInbox(acc);
            }
        });
        return new Future<LoginInfo>(info, 0);
    }

    @Override
    public void logout() {
        if (account != null) {
            rooms.leaveAll(account);
            account = null;
            setStatus(StatusCode.UNLOGIN);
        }
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    private void setStatus(final StatusCode code) {
        status = code;
        post(() -> tell(statusObservers, code));
    }

    /** Messages stored for the account while it was away, one batch per session. */
    private void deliverInbox(String acc) {
        List<NimMessage> pending = inbox.remove(acc);
        if (pending == null) {
            return;
        }
        Map<String, List<IMMessage>> bySession = new LinkedHashMap<String, List<IMMessage>>();
        for (NimMessage m : pending) {
            if (!bySession.containsKey(m.sessionId)) {
                bySession.put(m.sessionId, new ArrayList<IMMessage>());
            }
            bySession.get(m.sessionId).add(m.view(parser));
        }
        for (List<IMMessage> batch : bySession.values()) {
            tell(receiveObservers, batch);
        }
    }

    // ---- P2P messages ----

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        NimMessage m = (NimMessage) message;
        if (status != StatusCode.LOGINED) {
            m.status = MsgStatusEnum.fail;
            post(() -> tell(msgStatusObservers, message));
            return new Future<Void>(null, CODE_FORBIDDEN);
        }
        m.fromAccount = account;
        m.time = nextTime();
        m.status = MsgStatusEnum.success;
        List<NimMessage> mine = history(account);
        remove(mine, m.uuid);
        mine.add(m.stored(m.sessionId));
        if (!account.equals(m.sessionId)) {
            NimMessage theirs = m.stored(account);
            theirs.setLocalExtension(null);
            history(m.sessionId).add(theirs);
            if (!inbox.containsKey(m.sessionId)) {
                inbox.put(m.sessionId, new ArrayList<NimMessage>());
            }
            inbox.get(m.sessionId).add(theirs);
        }
        post(() -> tell(msgStatusObservers, message));
        return new Future<Void>(null, 0);
    }

    /** This one client is both ends: the notification goes to its own custom-notification observers. */
    @Override
    public InvocationFuture<Void> sendCustomNotification(final CustomNotification notification) {
        if (status != StatusCode.LOGINED) {
            return new Future<Void>(null, CODE_FORBIDDEN);
        }
        post(() -> tell(notificationObservers, notification));
        return new Future<Void>(null, 0);
    }

    @Override
    public void updateIMMessage(IMMessage message) {
        if (account != null) {
            for (NimMessage row : history(account)) {
                if (row.uuid.equals(message.getUuid())) {
                    row.absorb(message);
                }
            }
        }
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        if (account != null) {
            remove(history(account), message.getUuid());
        }
    }

    @Override
    public void clearChattingHistory(String peer, SessionTypeEnum sessionType) {
        if (account != null) {
            List<NimMessage> rows = history(account);
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (rows.get(i).sessionId.equals(peer)) {
                    rows.remove(i);
                }
            }
        }
    }

    @Override
    public void setChattingAccount(String peer, SessionTypeEnum sessionType) {
        chattingAccount = peer;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        if (account == null) {
            return new Future<List<IMMessage>>(null, CODE_FORBIDDEN);
        }
        return new Future<List<IMMessage>>(page(anchor, 0, limit, direction, asc), 0);
    }

    /** The server's history is this same store; QUERY_OLD answers newest first, QUERY_NEW oldest first. */
    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
        if (account == null) {
            return new Future<List<IMMessage>>(null, CODE_FORBIDDEN);
        }
        // This stub ignores persist because the pulled rows already are the local history, whereas
        // the SDK saves pulled messages locally only when persist is true.
        return new Future<List<IMMessage>>(page(anchor, toTime, limit, direction, direction == QueryDirectionEnum.QUERY_NEW), 0);
    }

    /**
     * Up to limit messages of the anchor's session on the asked side of it (an anchor time of 0 means
     * from the newest), the ones nearest the anchor, bounded by toTime when it is not 0.
     */
    private List<IMMessage> page(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean asc) {
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        long from = anchor.getTime();
        List<NimMessage> hits = new ArrayList<NimMessage>();
        for (NimMessage r : history(account)) {
            if (!r.sessionId.equals(anchor.getSessionId()) || r.uuid.equals(anchor.getUuid())) {
                continue;
            }
            boolean in = old ? (from == 0 || r.time < from) && (toTime == 0 || r.time >= toTime)
                    : r.time > from && (toTime == 0 || r.time <= toTime);
            if (in) {
                hits.add(r);
            }
        }
        if (hits.size() > limit) {
            hits = old ? hits.subList(hits.size() - limit, hits.size()) : hits.subList(0, limit);
        }
        List<IMMessage> result = new ArrayList<IMMessage>();
        for (NimMessage r : hits) {
            result.add(r.view(parser));
        }
        if (!asc) {
            Collections.reverse(result);
        }
        return result;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(notificationObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(msgStatusObservers, observer, register);
    }

    private List<NimMessage> history(String key) {
        if (!histories.containsKey(key)) {
            histories.put(key, new ArrayList<NimMessage>());
        }
        return histories.get(key);
    }

    private static void remove(List<NimMessage> rows, String uuid) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).uuid.equals(uuid)) {
                rows.remove(i);
            }
        }
    }

    // ---- chat rooms ----

    /** A member of a room: since when it is known (entered or was marked), in the room now, black-listed. */
    private static final class Member {
        long since;
        boolean in;
        boolean black;
    }

    final class Rooms implements ChatRoomService, ChatRoomServiceObserver {
        private final Map<String, List<NimMessage>> history = new HashMap<String, List<NimMessage>>();
        private final Map<String, Map<String, Member>> members = new HashMap<String, Map<String, Member>>();
        private final List<Observer<List<ChatRoomMessage>>> receiveObservers = new ArrayList<Observer<List<ChatRoomMessage>>>();
        private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new ArrayList<Observer<ChatRoomKickOutEvent>>();

        @Override
        public InvocationFuture<Void> enterChatRoom(EnterChatRoomData data) {
            if (status != StatusCode.LOGINED) {
                return new Future<Void>(null, CODE_FORBIDDEN);
            }
            Member me = member(data.getRoomId(), account);
            if (me.black) {
                return new Future<Void>(null, CODE_IN_BLACKLIST);
            }
            if (!me.in) {
                me.in = true;
                me.since = nextTime();
                notice(data.getRoomId(), account, NotificationType.ChatRoomMemberIn);
            }
            return new Future<Void>(null, 0);
        }

        @Override
        public void exitChatRoom(String roomId) {
            if (account != null) {
                leave(roomId, account);
            }
        }

        void leaveAll(String acc) {
            for (String roomId : members.keySet()) {
                leave(roomId, acc);
            }
        }

        private void leave(String roomId, String acc) {
            Map<String, Member> room = members.get(roomId);
            Member m = room == null ? null : room.get(acc);
            if (m != null && m.in) {
                m.in = false;
                notice(roomId, acc, NotificationType.ChatRoomMemberExit);
            }
        }

        /** Stores a member-in or member-exit notice and hands it to the observers if this account is in the room. */
        private void notice(String roomId, String acc, NotificationType type) {
            NimMessage n = NimMessage.create(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.notification);
            n.fromAccount = acc;
            n.time = nextTime();
            n.status = MsgStatusEnum.success;
            n.setAttachment(new ChatRoomNotificationAttachment(type, acc, acc));
            NimMessage row = n.stored(roomId);
            roomHistory(roomId).add(row);
            if (isIn(roomId)) {
                final List<ChatRoomMessage> batch = new ArrayList<ChatRoomMessage>();
                batch.add(row.view(parser));
                post(() -> tell(receiveObservers, batch));
            }
        }

        /** The sender gets only the callback: its own room messages don't come back to its observers. */
        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
            NimMessage m = (NimMessage) message;
            if (!isIn(m.sessionId)) {
                m.status = MsgStatusEnum.fail;
                return new Future<Void>(null, CODE_FORBIDDEN);
            }
            m.fromAccount = account;
            m.time = nextTime();
            m.status = MsgStatusEnum.success;
            roomHistory(m.sessionId).add(m.stored(m.sessionId));
            return new Future<Void>(null, 0);
        }

        /** Up to limit messages at or before startTime, newest first. */
        @Override
        public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
            if (!isIn(roomId)) {
                return new Future<List<ChatRoomMessage>>(null, CODE_FORBIDDEN);
            }
            List<ChatRoomMessage> result = new ArrayList<ChatRoomMessage>();
            List<NimMessage> rows = roomHistory(roomId);
            for (int i = rows.size() - 1; i >= 0 && result.size() < limit; i--) {
                if (rows.get(i).time <= startTime) {
                    result.add(rows.get(i).view(parser));
                }
            }
            return new Future<List<ChatRoomMessage>>(result, 0);
        }

        /** Members in the room or black-listed, latest first, known before time (0: from the latest). */
        @Override
        public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
            if (!isIn(roomId)) {
                return new Future<List<ChatRoomMember>>(null, CODE_FORBIDDEN);
            }
            List<Map.Entry<String, Member>> found = new ArrayList<Map.Entry<String, Member>>();
            for (Map.Entry<String, Member> e : members.get(roomId).entrySet()) {
                Member m = e.getValue();
                // This stub ignores the query type, so every call lists members who are in the
                // room and black-listed ones together, unlike the SDK, which returns only the kind
                // of member the type asks for.
                if ((m.in || m.black) && (time == 0 || m.since < time)) {
                    found.add(e);
                }
            }
            Collections.sort(found, (a, b) -> Long.compare(b.getValue().since, a.getValue().since));
            List<ChatRoomMember> result = new ArrayList<ChatRoomMember>();
            for (int i = 0; i < found.size() && i < limit; i++) {
                result.add(new ChatRoomMember(found.get(i).getKey(), found.get(i).getValue().black));
            }
            return new Future<List<ChatRoomMember>>(result, 0);
        }

        /** A member black-listed while in the room is put out; if that is this account, its kick-out observers hear of it. */
        @Override
        public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean mark, MemberOption option) {
            String roomId = option.getRoomId();
            if (!isIn(roomId)) {
                return new Future<ChatRoomMember>(null, CODE_FORBIDDEN);
            }
            Member m = member(roomId, option.getAccount());
            m.black = mark;
            if (mark && m.in) {
                leave(roomId, option.getAccount());
                if (option.getAccount().equals(account)) {
                    final ChatRoomKickOutEvent event = new ChatRoomKickOutEvent(ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED);
                    post(() -> tell(kickOutObservers, event));
                }
            }
            return new Future<ChatRoomMember>(new ChatRoomMember(option.getAccount(), mark), 0);
        }

        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            observe(receiveObservers, observer, register);
        }

        @Override
        public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
            observe(kickOutObservers, observer, register);
        }

        /** Whether the logged-in account is in the room now. */
        private boolean isIn(String roomId) {
            Map<String, Member> room = members.get(roomId);
            return status == StatusCode.LOGINED && room != null && room.containsKey(account) && room.get(account).in;
        }

        private Member member(String roomId, String acc) {
            if (!members.containsKey(roomId)) {
                members.put(roomId, new LinkedHashMap<String, Member>());
            }
            Map<String, Member> room = members.get(roomId);
            if (!room.containsKey(acc)) {
                Member m = new Member();
                m.since = nextTime();
                room.put(acc, m);
            }
            return room.get(acc);
        }

        private List<NimMessage> roomHistory(String roomId) {
            if (!history.containsKey(roomId)) {
                history.put(roomId, new ArrayList<NimMessage>());
            }
            return history.get(roomId);
        }
    }

    // ---- futures, observers, main looper ----

    /** The outcome of a call, known when it returns; the callback is posted to the main looper. */
    private static final class Future<T> implements InvocationFuture<T> {
        private final T result;
        private final int failure;

        Future(T result, int failure) {
            this.result = result;
            this.failure = failure;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback != null) {
                post(() -> {
                    if (failure == 0) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailed(failure);
                    }
                });
            }
        }
    }

    private static <E> void observe(List<Observer<E>> list, Observer<E> observer, boolean register) {
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    private static <E> void tell(List<Observer<E>> list, E event) {
        for (Observer<E> o : new ArrayList<Observer<E>>(list)) {
            o.onEvent(event);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
