// Part of the backend stand-in (see StandInServer): what the areas of wallet, profile, heart, rank,
// arena and alerts share beside State: diamonds, gifts held, the log of events that ranks
// and intimacy are computed from, and the helpers every op uses.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class Book {
    private static final Map<State, Book> BOOKS = new WeakHashMap<State, Book>();
    static final long DAY = 24L * 3600 * 1000;

    final State state;
    /** gifts each user holds: gift id -> count */
    final Map<Long, Map<Long, Integer>> giftBox = new HashMap<Long, Map<Long, Integer>>();
    /** pictures and videos by owner (id, type, url, open, video, likers, buyers, views) */
    final Map<Long, List<JsonObject>> pictures = new HashMap<Long, List<JsonObject>>();
    /** what happened between users: kind (gift, heart, follow, challenge), from, to, value, time */
    final List<JsonObject> events = new ArrayList<JsonObject>();
    /** changes of each user's credit score (createTime, reason, score), which the withdraw ratio follows */
    final Map<Long, List<JsonObject>> scores = new HashMap<Long, List<JsonObject>>();
    /** system messages: id, to, from, type, message, route, isRead, createAt */
    private long nextId = 1;

    private Book(State state) {
        this.state = state;
    }

    static synchronized Book of(State state) {
        Book book = BOOKS.get(state);
        if (book == null) {
            book = new Book(state);
            BOOKS.put(state, book);
        }
        return book;
    }

    long nextId() {
        return nextId++;
    }

    // ---- requests

    static StandInServer.Failure fail(String memo) {
        return new StandInServer.Failure("fail", memo);
    }

    static long me(StandInServer.Session session) throws StandInServer.Failure {
        return State.userId(State.signedIn(session));
    }

    static String str(JsonObject data, String name) {
        return State.string(data, name);
    }

    static long num(JsonObject data, String name, long otherwise) {
        String value = data.has(name) && data.get(name).isJsonPrimitive() ? data.get(name).getAsString() : null;
        try {
            return value == null || value.isEmpty() ? otherwise : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static long need(JsonObject data, String name) throws StandInServer.Failure {
        long value = num(data, name, -1);
        if (value < 0) {
            throw new StandInServer.Failure("INVALID_BUSINESS_PARAM", "缺少参数 " + name);
        }
        return value;
    }

    /** The slice start..start+count of the list that the request asks for. */
    static JsonArray page(List<? extends JsonElement> all, JsonObject data) {
        int start = (int) Math.max(0, num(data, "start", 0));
        int count = (int) num(data, "count", num(data, "cnt", 20));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + count); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    static JsonObject obj(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                json.add((String) pairs[i], (JsonElement) value);
            } else if (value instanceof Number) {
                json.addProperty((String) pairs[i], (Number) value);
            } else if (value instanceof Boolean) {
                json.addProperty((String) pairs[i], (Boolean) value);
            } else if (value != null) {
                json.addProperty((String) pairs[i], String.valueOf(value));
            }
        }
        return json;
    }

    static JsonObject list(String name, List<? extends JsonElement> all, JsonObject data) {
        return obj(name, page(all, data));
    }

    // ---- users

    JsonObject user(long userId) throws StandInServer.Failure {
        JsonObject user = state.profiles.get(userId);
        if (user == null) {
            throw fail("用户不存在");
        }
        return user;
    }

    /** What another user sees of a user, without the account's own fields; null stays null. */
    JsonObject card(Long userId) {
        JsonObject user = userId == null ? null : state.profiles.get(userId);
        if (user == null) {
            return null;
        }
        JsonObject card = State.publicProfile(user);
        for (String own : new String[]{"balance", "inviteCode", "usedInvitedCode", "exp", "upgradeUnread", "signInDay", "noDisturb", "lock"}) {
            card.remove(own);
        }
        return card;
    }

    /** Fails when the other user has put this one on the black list (Social's, which defriend fills). */
    void reachable(long me, long other) throws StandInServer.Failure {
        user(other);
        if (Social.of(state).blocked(other, me)) {
            throw fail("对方已将你拉黑");
        }
    }

    static int balance(JsonObject user) {
        return user.has("balance") ? user.get("balance").getAsInt() : 0;
    }

    /** Takes diamonds from the user; answers the AddedValueData the callers read. */
    JsonObject spend(JsonObject user, long diamonds) throws StandInServer.Failure {
        if (balance(user) < diamonds) {
            throw new StandInServer.Failure("INSUFFICIENT_ACCOUNT_BALANCE", "钻石余额不足");
        }
        user.addProperty("balance", balance(user) - diamonds);
        return obj("balance", balance(user));
    }

    void earn(long userId, long diamonds) {
        JsonObject user = state.profiles.get(userId);
        if (user != null) {
            user.addProperty("balance", balance(user) + diamonds);
        }
    }

    static <K, V> Set<V> setOf(Map<K, Set<V>> map, K key) {
        Set<V> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<V>();
            map.put(key, set);
        }
        return set;
    }

    Map<Long, Integer> box(long userId) {
        Map<Long, Integer> box = giftBox.get(userId);
        if (box == null) {
            box = new LinkedHashMap<Long, Integer>();
            giftBox.put(userId, box);
        }
        return box;
    }

    List<JsonObject> picturesOf(long userId) {
        List<JsonObject> list = pictures.get(userId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            pictures.put(userId, list);
        }
        return list;
    }

    /** The user's invite code, given on first use. */
    static String inviteCode(JsonObject user) {
        if (!user.has("inviteCode")) {
            user.addProperty("inviteCode", Long.toString(user.get("userId").getAsLong() * 37 + 1000, 36).toUpperCase());
        }
        return user.get("inviteCode").getAsString();
    }

    void score(long userId, String reason, int score) {
        List<JsonObject> list = scores.get(userId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            scores.put(userId, list);
        }
        list.add(0, obj("createTime", System.currentTimeMillis(), "reason", reason, "score", score));
    }

    int score(long userId) {
        int score = 100;
        for (JsonObject change : scores.containsKey(userId) ? scores.get(userId) : new ArrayList<JsonObject>()) {
            score += change.get("score").getAsInt();
        }
        return score;
    }

    // ---- events, intimacy, experience

    void event(String kind, long from, long to, long value) {
        events.add(obj("kind", kind, "from", from, "to", to, "value", value, "time", System.currentTimeMillis()));
    }

    /** Intimacy of two users: the diamonds they spent on each other (gifts, hearts). */
    int intimacy(long a, long b) {
        int sum = 0;
        for (JsonObject e : events) {
            long from = e.get("from").getAsLong(), to = e.get("to").getAsLong();
            if (e.get("kind").getAsString().equals("follow")) {
                continue;
            }
            if ((from == a && to == b) || (from == b && to == a)) {
                sum += e.get("value").getAsInt();
            }
        }
        return sum;
    }

    /** Adds intimacy fields to an answer when the two users have a conversation (DealCommonUtil reads them). */
    JsonObject withIntimacy(JsonObject answer, long a, long b) {
        String cid = State.cid(a, b);
        if (state.conversations.containsKey(cid)) {
            answer.addProperty("cid", cid);
            answer.addProperty("ourIntimacy", intimacy(a, b));
        }
        return answer;
    }

    /** Adds experience to the user; answers the ExpLevelData that DealCommonUtil reads from `expLevel`. */
    JsonObject exp(JsonObject user, int add) {
        int before = level(user);
        int exp = (user.has("exp") ? user.get("exp").getAsInt() : 0) + add;
        user.addProperty("exp", exp);
        int after = Shop.levelOf(exp);
        user.addProperty("myLevel", after);
        user.add("expLevel", obj("curExp", exp, "level", Shop.level(after, exp)));
        JsonObject expLevel = obj("curExp", exp, "addExp", add, "level", Shop.level(after, exp));
        if (after > before) {
            user.addProperty("upgradeUnread", after);
            expLevel.add("upgrade", Shop.upgrade(after, exp));
        }
        return expLevel;
    }

    static int level(JsonObject user) {
        return user.has("myLevel") ? user.get("myLevel").getAsInt() : 1;
    }

    // ---- system messages

    /**
     * A system message to a user, kept in Social's one list that 系统消息 reads; route is the deep
     * link RouterActivity opens (type, data).
     */
    void alert(long to, Long from, String type, String message, String routeType, JsonObject routeData) {
        JsonObject alert = Social.of(state).alert(to, type, message, from == null ? null : state.profiles.get(from));
        if (routeType != null) {
            alert.addProperty("route", "sylarix://router?type=" + routeType + (routeData == null ? ""
                    : "&data=" + URLEncoder.encode(routeData.toString(), StandardCharsets.UTF_8)));
        }
    }
}
