// Part of the backend stand-in (see StandInServer): the server's state in memory and the ops that
// read and change it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class State {
    private final StandInServer server;
    private final Random random = new Random();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    /** users by mobile */
    final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    /** users by userId */
    final Map<Long, JsonObject> profiles = new LinkedHashMap<Long, JsonObject>();
    /** conversations by cid */
    final Map<String, JsonObject> conversations = new LinkedHashMap<String, JsonObject>();
    final Map<Long, String> pushIds = new HashMap<Long, String>();
    /** the fields `update` takes (UpdateRequest's) */
    private static final String[] PROFILE_FIELDS = {"birthday", "signature", "nickName", "sex", "avatar", "inviteCode",
            "tags", "curCityCode", "curCity", "cityCode", "city", "provinceCode", "province"};
    /** ids go on from one stand-in to the next in a process, so the in-process IM never sees an account twice */
    private static long nextUserId = 10001;
    private final String salt = UUID.randomUUID().toString().replace("-", "");

    State(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, StandInServer.Op> ops) {
        ops.put("init", (data, session) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("t", System.currentTimeMillis());
            answer.addProperty("encryptStr", salt);
            answer.addProperty("deviceId", string(data, "deviceId"));
            return answer;
        });
        ops.put("sendSms", (data, session) -> {
            String mobile = string(data, "mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new StandInServer.Failure("fail", "手机号码格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, code);
            System.out.println("[stand-in server] SMS code for " + mobile + ": " + code);
            return null;
        });
        ops.put("login", (data, session) -> {
            String mobile = string(data, "mobile");
            String code = smsCodes.get(mobile);
            if (code == null || !code.equals(string(data, "sms"))) {
                throw new StandInServer.Failure("fail", "验证码错误");
            }
            smsCodes.remove(mobile);
            JsonObject user = users.get(mobile);
            boolean isNew = user == null;
            if (isNew) {
                user = newUser(mobile);
            }
            return loginAnswer(user, isNew);
        });
        ops.put("refreshToken", (data, session) -> {
            StandInServer.Session old = server.byRefreshToken.remove(String.valueOf(string(data, "refreshToken")));
            if (old == null) {
                throw new StandInServer.Failure("REFRESH_TOKEN_NO_EXIST", "登录已失效");
            }
            server.sessions.remove(old.accessToken);
            return sessionJson(open(old.user));
        });
        ops.put("logout", (data, session) -> {
            StandInServer.Session own = signedIn(session);
            server.sessions.remove(own.accessToken);
            server.byRefreshToken.remove(own.refreshToken);
            return null;
        });
        ops.put("registerDevice", (data, session) -> {
            pushIds.put(userId(signedIn(session)), string(data, "pushToken"));
            return null;
        });
        ops.put("synchRegisterId", (data, session) -> {
            pushIds.put(userId(signedIn(session)), string(data, "registerId"));
            return null;
        });
        ops.put("synchGameConfig", (data, session) -> {
            signedIn(session);
            JsonObject answer = new JsonObject();
            answer.add("configs", Catalogue.games());
            return answer;
        });
        ops.put("synchCsListNew", (data, session) -> {
            long me = userId(signedIn(session));
            long since = data.has("lastUpdateTime") && !data.get("lastUpdateTime").isJsonNull() ? data.get("lastUpdateTime").getAsLong() : 0;
            int start = data.has("start") ? data.get("start").getAsInt() : 0;
            int count = data.has("count") ? data.get("count").getAsInt() : 20;
            List<JsonObject> mine = new ArrayList<JsonObject>();
            long last = since;
            for (JsonObject c : conversations.values()) {
                long modified = c.get("gmtModified").getAsLong();
                if (c.get("members").getAsJsonArray().contains(new com.google.gson.JsonPrimitive(me)) && modified > since) {
                    mine.add(c);
                    last = Math.max(last, modified);
                }
            }
            JsonArray page = new JsonArray();
            for (int i = start; i < Math.min(mine.size(), start + count); i++) {
                page.add(conversationFor(mine.get(i), me));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("lastUpdateTime", last);
            answer.add("list", page);
            return answer;
        });
        ops.put("synchCsNew", (data, session) -> {
            long me = userId(signedIn(session));
            JsonObject c = conversations.get(string(data, "cid"));
            if (c == null) {
                throw new StandInServer.Failure("CONVERSATOIN_NOT_EXIST", "会话不存在");
            }
            return conversationFor(c, me);
        });
        ops.put("update", (data, session) -> {
            JsonObject user = signedIn(session).user;
            for (String name : PROFILE_FIELDS) {
                if (data.has(name)) {
                    user.add(name, data.get(name));
                }
            }
            return user;
        });
        ops.put("queryProfileNew", (data, session) -> {
            JsonObject own = signedIn(session).user;
            if (!data.has("toUid") || data.get("toUid").isJsonNull()) {
                return own;
            }
            JsonObject other = profiles.get(data.get("toUid").getAsLong());
            if (other == null) {
                throw new StandInServer.Failure("fail", "用户不存在");
            }
            return publicProfile(other);
        });
        ops.put("getQnToken", (data, session) -> {
            JsonObject answer = new JsonObject();
            // Qiniu's form "accessKey:sign:policy" (the SDK reads the policy's scope and deadline)
            answer.addProperty("upToken", "standin:" + UUID.randomUUID().toString().replace("-", "") + ":" + java.util.Base64.getUrlEncoder().encodeToString(
                    ("{\"scope\":\"icebreaker\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            answer.addProperty("createTime", System.currentTimeMillis());
            answer.addProperty("expires", 3600);
            return answer;
        });
    }

    /** A new user, known by its mobile; the profile is completed through `update`. */
    public JsonObject newUser(String mobile) {
        JsonObject user = new JsonObject();
        long id;
        synchronized (State.class) {
            id = nextUserId++;
        }
        user.addProperty("userId", id);
        user.addProperty("openId", openId(id));
        user.addProperty("imPassword", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("mobile", mobile);
        user.addProperty("balance", 0);
        user.addProperty("myLevel", 1);
        Book.inviteCode(user); // the own invite code the profile shows (share invite code)
        users.put(mobile, user);
        profiles.put(id, user);
        return user;
    }

    /** The answer of `login`: a new session for the user. */
    public JsonObject loginAnswer(JsonObject user, boolean isNew) {
        JsonObject answer = new JsonObject();
        answer.add("profile", user);
        answer.add("session", sessionJson(open(user)));
        answer.addProperty("register", isNew || !user.has("nickName") ? 1 : 0);
        return answer;
    }

    private StandInServer.Session open(JsonObject user) {
        StandInServer.Session session = new StandInServer.Session(user);
        server.sessions.put(session.accessToken, session);
        server.byRefreshToken.put(session.refreshToken, session);
        return session;
    }

    private static JsonObject sessionJson(StandInServer.Session session) {
        JsonObject json = new JsonObject();
        json.addProperty("accessToken", session.accessToken);
        json.addProperty("refreshToken", session.refreshToken);
        json.addProperty("userId", session.user.get("userId").getAsLong());
        json.addProperty("openId", session.user.get("openId").getAsString());
        return json;
    }

    static StandInServer.Session signedIn(StandInServer.Session session) throws StandInServer.Failure {
        if (session == null) {
            throw new StandInServer.Failure("ACCESS_TOKEN_IS_INVALID", "请重新登录");
        }
        return session;
    }

    static long userId(StandInServer.Session session) {
        return session.user.get("userId").getAsLong();
    }

    static String string(JsonObject data, String name) {
        return data.has(name) && !data.get(name).isJsonNull() ? data.get(name).getAsString() : null;
    }

    /** What another user sees of a profile: no credentials. */
    static JsonObject publicProfile(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("imPassword");
        copy.remove("mobile");
        copy.remove("balance");
        return copy;
    }

    /** A conversation between two users, made when one invites or chats with the other. */
    public JsonObject conversation(long a, long b) {
        String cid = cid(a, b);
        JsonObject c = conversations.get(cid);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("cid", cid);
            JsonArray members = new JsonArray();
            members.add(a);
            members.add(b);
            c.add("members", members);
            c.addProperty("ownId", a);
            c.addProperty("createAt", System.currentTimeMillis());
            conversations.put(cid, c);
        }
        c.addProperty("gmtModified", System.currentTimeMillis());
        return c;
    }

    /** The openId the app builds from a userId (UserUtil.buildOpenId), and the cid of two users' openIds. */
    static String openId(long userId) {
        return "10" + String.format("%09d", userId);
    }

    static String cid(long a, long b) {
        return openId(Math.min(a, b)) + ":" + openId(Math.max(a, b));
    }

    private JsonObject conversationFor(JsonObject c, long me) {
        JsonObject view = new JsonObject();
        for (Map.Entry<String, JsonElement> field : c.entrySet()) {
            if (!field.getKey().equals("members")) {
                view.add(field.getKey(), field.getValue());
            }
        }
        for (JsonElement member : c.get("members").getAsJsonArray()) {
            if (member.getAsLong() != me) {
                view.add("profile", publicProfile(profiles.get(member.getAsLong())));
            }
        }
        view.addProperty("status", "false");
        return view;
    }
}
