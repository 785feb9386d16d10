// Part of the backend stand-in (see StandInServer): the state that the match, chat, game and task
// areas share beside State (relations, invites, queues, rooms, games, alerts), and the helpers
// that read requests and shape answers for them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class Social {
    /** friendType of a conversation: an invite not yet accepted, an open chat, friends. */
    static final String CREATE = "0", STRANGER = "1", FRIEND = "2";
    static final long DAY = 24 * 3600 * 1000L;
    private static final Map<State, Social> ALL = new WeakHashMap<State, Social>();

    final State state;
    final Map<Long, Set<Long>> follows = new HashMap<Long, Set<Long>>();
    final Map<Long, Set<Long>> blocks = new HashMap<Long, Set<Long>>();
    final Map<Long, Set<Long>> unliked = new HashMap<Long, Set<Long>>();
    /** per user, the users recommended to them and since when */
    final Map<Long, Map<Long, Long>> recommended = new HashMap<Long, Map<Long, Long>>();
    /** system messages by user, newest last */
    final Map<Long, List<JsonObject>> alerts = new HashMap<Long, List<JsonObject>>();
    final Map<Long, Long> lastSeen = new HashMap<Long, Long>();
    final Map<Long, Game> games = new LinkedHashMap<Long, Game>();
    final Map<String, JsonObject> rooms = new LinkedHashMap<String, JsonObject>();
    final List<JsonObject> reports = new ArrayList<JsonObject>();
    private long nextId = 1;

    private Social(State state) {
        this.state = state;
    }

    static synchronized Social of(State state) {
        Social social = ALL.get(state);
        if (social == null) {
            ALL.put(state, social = new Social(state));
        }
        return social;
    }

    long nextId() {
        return nextId++;
    }

    // ---- requests ----

    static StandInServer.Failure fail(String status, String memo) {
        return new StandInServer.Failure(status, memo);
    }

    static StandInServer.Failure fail(String memo) {
        return fail("fail", memo);
    }

    static String str(JsonObject data, String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static long num(JsonObject data, String name, long otherwise) {
        JsonElement e = data.get(name);
        if (e == null || e.isJsonNull()) {
            return otherwise;
        }
        try {
            return e.getAsLong();
        } catch (RuntimeException notANumber) {
            return otherwise;
        }
    }

    static int count(JsonObject data) {
        int count = (int) num(data, "count", 20);
        return count <= 0 ? 20 : count;
    }

    /** The signed-in user (fails when the token is unknown); notes when they were last seen. */
    JsonObject me(StandInServer.Session session) throws StandInServer.Failure {
        JsonObject me = State.signedIn(session).user;
        lastSeen.put(id(me), System.currentTimeMillis());
        return me;
    }

    static long id(JsonObject user) {
        return user.get("userId").getAsLong();
    }

    /** A user by userId, or by the openId the app builds ("10" + userId, or the stored openId). */
    JsonObject user(long idOrOpenId) {
        JsonObject user = state.profiles.get(idOrOpenId);
        if (user != null) {
            return user;
        }
        for (JsonObject u : state.profiles.values()) {
            if (String.valueOf(idOrOpenId).equals(u.get("openId").getAsString())) {
                return u;
            }
        }
        String text = String.valueOf(idOrOpenId);
        return text.startsWith("10") && text.length() > 2 ? state.profiles.get(Long.parseLong(text.substring(2))) : null;
    }

    JsonObject user(JsonObject data, String field) throws StandInServer.Failure {
        JsonObject user = user(num(data, field, -1));
        if (user == null) {
            throw fail("用户不存在");
        }
        return user;
    }

    static String sex(JsonObject user) {
        return user.has("sex") && !user.get("sex").isJsonNull() ? user.get("sex").getAsString() : null;
    }

    static boolean male(JsonObject user) {
        return "M".equals(sex(user));
    }

    /** Users other than me, of the given sex ("M"/"F"; anything else: both), newest first. */
    List<JsonObject> others(JsonObject me, String sex) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject u : state.profiles.values()) {
            if (id(u) != id(me) && !blocked(id(u), id(me)) && !blocked(id(me), id(u))
                    && (!"M".equals(sex) && !"F".equals(sex) || sex.equals(sex(u)))) {
                list.add(0, u);
            }
        }
        return list;
    }

    static boolean vip(JsonObject user) {
        return user.has("vipLevel") && !user.get("vipLevel").isJsonNull() && !"0".equals(user.get("vipLevel").getAsString());
    }

    static String opposite(JsonObject me) {
        return male(me) ? "F" : "M";
    }

    // ---- answers ----

    static JsonArray page(Iterable<? extends JsonElement> items, JsonObject data, String startField) {
        List<JsonElement> all = new ArrayList<JsonElement>();
        items.forEach(all::add);
        int start = (int) Math.max(0, num(data, startField, 0));
        int count = count(data);
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + count); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    static JsonObject listOf(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject balance(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("balance", diamonds(user));
        return answer;
    }

    static int diamonds(JsonObject user) {
        return user.has("balance") ? user.get("balance").getAsInt() : 0;
    }

    static void pay(JsonObject user, int diamonds) throws StandInServer.Failure {
        if (diamonds < 0) {
            throw fail("INVALID_BUSINESS_PARAM", "钻石数不正确");
        }
        if (diamonds(user) < diamonds) {
            throw fail("INSUFFICIENT_ACCOUNT_BALANCE", "账户余额不足");
        }
        user.addProperty("balance", diamonds(user) - diamonds);
    }

    static void earn(JsonObject user, int diamonds) {
        user.addProperty("balance", diamonds(user) + diamonds);
    }

    static Set<Long> set(Map<Long, Set<Long>> map, long key) {
        Set<Long> set = map.get(key);
        if (set == null) {
            map.put(key, set = new HashSet<Long>());
        }
        return set;
    }

    boolean blocked(long by, long whom) {
        return blocks.containsKey(by) && blocks.get(by).contains(whom);
    }

    boolean following(long who, long whom) {
        return follows.containsKey(who) && follows.get(who).contains(whom);
    }

    /** A user as another user sees them: the public profile with relation, age and online state. */
    JsonObject card(JsonObject user, JsonObject viewer) {
        JsonObject card = State.publicProfile(user);
        long uid = id(user), me = id(viewer);
        if (uid != me) {
            for (String own : new String[]{"balance", "pics", "ratings", "badEvaluations", "lock"}) {
                card.remove(own);
            }
        }
        JsonObject c = between(me, uid);
        String relation = uid == me ? "5" : c != null && !hidden(c, me) && !CREATE.equals(type(c)) ? type(c)
                : following(me, uid) ? "3" : following(uid, me) ? "4" : c != null && CREATE.equals(type(c)) ? CREATE : null;
        if (relation != null) {
            card.addProperty("relation", relation);
        }
        card.addProperty("hasCs", c != null && !CREATE.equals(type(c)) ? "y" : "n");
        card.addProperty("hasFollow", following(me, uid) ? "y" : "n");
        card.addProperty("defriend", blocked(me, uid) ? "y" : "n");
        card.addProperty("isInviting", c != null && CREATE.equals(type(c)) && owner(c) == uid ? "y" : "n");
        if (user.has("birthday") && !user.get("birthday").isJsonNull()) {
            card.addProperty("age", (int) ((System.currentTimeMillis() - user.get("birthday").getAsLong()) / (365.25 * DAY)));
        }
        Long seen = lastSeen.get(uid);
        long ago = seen == null ? -1 : (System.currentTimeMillis() - seen) / 60000;
        card.addProperty("isOnline", ago >= 0 && ago < 5 ? "y" : "n");
        card.addProperty("lastOnlineTime", ago < 0 ? "很久以前" : ago < 5 ? "在线" : ago < 60 ? ago + "分钟前" : ago / 60 + "小时前");
        for (String field : new String[]{"province", "city", "constellation", "interestUpdateTime", "signature"}) {
            if (!card.has(field)) {
                card.addProperty(field, "");
            }
        }
        return card;
    }

    JsonArray cards(Collection<JsonObject> users, JsonObject viewer) {
        JsonArray cards = new JsonArray();
        for (JsonObject u : users) {
            cards.add(card(u, viewer));
        }
        return cards;
    }

    // ---- conversations ----

    JsonObject between(long a, long b) {
        return state.conversations.get(State.cid(a, b));
    }

    JsonObject conversation(JsonObject data, JsonObject me) throws StandInServer.Failure {
        JsonObject c = state.conversations.get(String.valueOf(str(data, "cid")));
        if (c == null || !member(c, id(me))) {
            throw fail("CONVERSATOIN_NOT_EXIST", "会话不存在");
        }
        return c;
    }

    static boolean member(JsonObject c, long user) {
        return c.get("members").getAsJsonArray().contains(new JsonPrimitive(user));
    }

    static long other(JsonObject c, long me) {
        for (JsonElement m : c.get("members").getAsJsonArray()) {
            if (m.getAsLong() != me) {
                return m.getAsLong();
            }
        }
        return me;
    }

    static String type(JsonObject c) {
        return c.has("friendType") ? c.get("friendType").getAsString() : STRANGER;
    }

    static long owner(JsonObject c) {
        return c.get("ownId").getAsLong();
    }

    static boolean hidden(JsonObject c, long user) {
        return c.has("hiddenBy") && c.get("hiddenBy").getAsJsonArray().contains(new JsonPrimitive(user));
    }

    static int fulfilCnt(JsonObject c) {
        return c.has("fulfilCnt") ? c.get("fulfilCnt").getAsInt() : 0;
    }

    /** Fails when `from` may not chat with `to`. */
    void check(JsonObject from, JsonObject to) throws StandInServer.Failure {
        if (id(from) == id(to)) {
            throw fail("不能和自己聊天");
        }
        if (blocked(id(to), id(from))) {
            throw fail("对方已将你拉黑");
        }
        if (!from.has("nickName")) {
            throw fail("USER_INFO_NOT_EXIST", "请先完善资料");
        }
    }

    /** Opens (or reopens) the conversation of two users; an invite stays CREATE until accepted. */
    JsonObject open(JsonObject from, JsonObject to, String friendType, String ct) throws StandInServer.Failure {
        check(from, to);
        JsonObject c = between(id(from), id(to));
        boolean fresh = c == null || hidden(c, id(from)) && hidden(c, id(to));
        c = state.conversation(id(from), id(to));
        if (fresh || CREATE.equals(type(c)) && !CREATE.equals(friendType)) {
            c.addProperty("friendType", friendType);
            c.addProperty("ownId", id(from));
            c.addProperty("ct", ct);
        }
        c.remove("hiddenBy");
        if (CREATE.equals(friendType) && fresh) {
            alert(id(to), "invite", card(from, to).get("nickName").getAsString() + "邀请你一起撩聊", from);
        }
        return c;
    }

    /** The conversation as a member sees it (ConversationProfileData). */
    JsonObject view(JsonObject c, JsonObject me) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"cid", "createAt", "gmtModified", "friendType", "ownId"}) {
            if (c.has(field)) {
                view.add(field, c.get(field));
            }
        }
        decorate(view, c, me);
        return view;
    }

    /** Adds what depends on the viewer to a conversation view (also used on State's sync answers). */
    void decorate(JsonObject view, JsonObject c, JsonObject me) {
        JsonObject other = state.profiles.get(other(c, id(me)));
        JsonObject card = card(other, me);
        view.add("profile", card);
        view.addProperty("title", card.has("nickName") ? card.get("nickName").getAsString() : "");
        if (card.has("avatar")) {
            view.add("icon", card.get("avatar"));
        }
        view.addProperty("friendType", type(c));
        view.addProperty("csType", 1);
        view.addProperty("isDeleted", hidden(c, id(me)) ? "y" : "n");
        view.addProperty("status", String.valueOf(hidden(c, id(me))));
        view.addProperty("balance", diamonds(me));
        view.addProperty("level", fulfilCnt(c) / 3 + 1);
        // the chat's title shows the pair's intimacy (gift and heart answers carry the same number)
        view.addProperty("ourIntimacy", Book.of(state).intimacy(id(me), id(other)));
        view.add("tagList", card.has("tagList") ? card.get("tagList") : new JsonArray());
        if (card.has("signature")) {
            view.add("signature", card.get("signature"));
        }
        view.add("gameInfo", Game.info(this, c, me));
    }

    List<JsonObject> conversationsOf(long me) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject c : state.conversations.values()) {
            if (member(c, me) && !hidden(c, me)) {
                mine.add(0, c);
            }
        }
        return mine;
    }

    // ---- system messages (queryMsg / readMsg / atMsgView) ----

    JsonObject alert(long to, String type, String message, JsonObject sender) {
        JsonObject alert = new JsonObject();
        alert.addProperty("id", nextId());
        alert.addProperty("type", type);
        alert.addProperty("message", message);
        alert.addProperty("isRead", "n");
        alert.addProperty("createAt", System.currentTimeMillis());
        if (sender != null) {
            alert.addProperty("senderId", id(sender));
        }
        List<JsonObject> list = alerts.get(to);
        if (list == null) {
            alerts.put(to, list = new ArrayList<JsonObject>());
        }
        list.add(alert);
        return alert;
    }
}
