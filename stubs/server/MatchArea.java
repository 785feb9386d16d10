// Part of the backend stand-in (see StandInServer): hunting, matching and discovery: user lists
// and cards, invites and their replies, the pairing and wait queues, recommendations, the home and
// discover feeds, the photo wall, system messages and reports.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MatchArea implements Area {
    private static final long PAIRING_SHOWN = 20 * 60 * 1000L;
    /** diamonds a jump costs (a VIP jumps free twice) */
    private static final int JUMP_PRICE = 1, VIP_FREE_JUMPS = 2;
    private final Social s;
    /** pairing queue: user -> "common" or "jump" (after jumping), in queue order */
    private final LinkedHashMap<Long, String> queue = new LinkedHashMap<Long, String>();
    /** pairing results: user -> the conversation they were paired in, and when */
    private final Map<Long, String> paired = new LinkedHashMap<Long, String>();
    private final Map<Long, Long> pairedAt = new LinkedHashMap<Long, Long>();
    private final Map<Long, Integer> freeJumps = new LinkedHashMap<Long, Integer>();
    /** wait list (men waiting for a woman to pick them): user -> flowers, in joining order */
    private final LinkedHashMap<Long, Integer> waiting = new LinkedHashMap<Long, Integer>();

    MatchArea(State state) {
        this.s = Social.of(state);
    }

    @Override
    public void register(Map<String, StandInServer.Op> ops) {
        StandInServer.Op profile = ops.get("queryProfileNew");
        ops.put("queryProfileNew", (data, session) -> {
            Object answer = profile.answer(data, session);
            return Social.num(data, "toUid", -1) < 0 ? answer : s.card(s.user(data, "toUid"), s.me(session));
        });
        ops.put("userList", (data, session) -> {
            JsonObject me = s.me(session);
            List<JsonObject> users = s.others(me, Social.str(data, "sex"));
            users.removeIf(u -> s.unliked.containsKey(Social.id(me)) && s.unliked.get(Social.id(me)).contains(Social.id(u)));
            order(users, Social.str(data, "ct"));
            return Social.listOf(Social.page(s.cards(users, me), data, "start"));
        });
        ops.put("unlikeSearch", (data, session) -> {
            JsonObject me = s.me(session);
            Social.set(s.unliked, Social.id(me)).add(Social.id(s.user(data, "toUid")));
            return null;
        });
        ops.put("relation", (data, session) -> {
            JsonObject me = s.me(session);
            JsonObject c = s.conversation(data, me);
            JsonObject other = s.card(s.state.profiles.get(Social.other(c, Social.id(me))), me);
            List<String> info = new ArrayList<String>();
            info.add(text(other, "nickName") + (Social.owner(c) == Social.id(me) ? " 收到了你的邀请" : " 邀请你一起撩聊"));
            if (other.has("age")) {
                info.add("年龄 " + other.get("age").getAsInt() + "岁");
            }
            info.add("等级 Lv" + (other.has("myLevel") ? other.get("myLevel").getAsInt() : 1));
            info.add("最近在线 " + text(other, "lastOnlineTime"));
            return info;
        });
        ops.put("createCsNew", (data, session) -> {
            JsonObject me = s.me(session);
            JsonObject to = s.user(data, "member");
            String ct = Social.str(data, "ct"), origin = Social.str(data, "origin");
            int diamond = (int) Social.num(data, "diamond", 0);
            JsonObject c = s.between(Social.id(me), Social.id(to));
            boolean invited = c != null && Social.CREATE.equals(Social.type(c)) && Social.owner(c) == Social.id(to);
            boolean vip = Social.vip(me);
            s.check(me, to);
            if ("wait_list".equals(ct) && !waiting.containsKey(Social.id(to))) {
                throw Social.fail("对方已不在排队中");
            }
            if ("diamond".equals(ct) || diamond > 0) {
                int gap = (to.has("myLevel") ? to.get("myLevel").getAsInt() : 1) - (me.has("myLevel") ? me.get("myLevel").getAsInt() : 1);
                Social.pay(me, Math.max(diamond, gap <= 0 ? 1 : gap + 1));
            }
            if ("wait_list".equals(ct)) {
                waiting.remove(Social.id(to));
            }
            boolean direct = ct != null || origin != null || diamond > 0 || vip || invited;
            c = s.open(me, to, direct ? Social.STRANGER : Social.CREATE, ct != null ? ct : origin);
            if (invited) {
                s.alert(Social.id(to), "invite", text(me, "nickName") + "接受了你的邀请", me);
            }
            return s.view(c, me);
        });
        ops.put("replyCsNew", (data, session) -> {
            JsonObject me = s.me(session);
            JsonObject c = Social.str(data, "cid") != null ? s.conversation(data, me)
                    : s.between(Social.id(me), Social.id(s.user(data, "toId")));
            if (c == null || !Social.CREATE.equals(Social.type(c)) || Social.owner(c) == Social.id(me) || Social.hidden(c, Social.id(me))) {
                throw Social.fail("邀请不存在或已处理");
            }
            reply(c, me, Social.str(data, "status"));
            return s.view(c, me);
        });
        ops.put("ignoreAll", (data, session) -> {
            JsonObject me = s.me(session);
            for (JsonObject c : invitesTo(Social.id(me))) {
                reply(c, me, "reject");
            }
            return null;
        });
        ops.put("listCsInfo", (data, session) -> {
            JsonObject me = s.me(session);
            long uid = Social.id(me);
            String type = Social.str(data, "type");
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject c : s.conversationsOf(uid)) {
                boolean invite = Social.CREATE.equals(Social.type(c));
                if ("-2".equals(type) ? invite && Social.owner(c) != uid
                        : "-1".equals(type) ? invite && Social.owner(c) == uid : Social.type(c).equals(type)) {
                    JsonObject view = s.view(c, me);
                    if (invite) { // the invite's state (AlertType), as the list rows read it
                        view.addProperty("status", Social.owner(c) == uid ? "UNKNOWN" : "INVITED");
                    }
                    list.add(view);
                }
            }
            return Social.page(list, data, "offset");
        });
        ops.put("queryCsProfile", (data, session) -> {
            JsonObject me = s.me(session);
            JsonObject c = Social.str(data, "cid") != null ? s.conversation(data, me)
                    : s.between(Social.id(me), Social.id(s.user(data, "toUid")));
            if (c == null || Social.CREATE.equals(Social.type(c))) {
                throw Social.fail("CONVERSATOIN_NOT_EXIST", "会话不存在");
            }
            return s.view(c, me);
        });
        ops.put("queue", (data, session) -> {
            JsonObject me = s.me(session);
            long uid = Social.id(me);
            // a pairing is shown for 20 minutes; then the user queues anew
            if (paired.containsKey(uid) && System.currentTimeMillis() - pairedAt.get(uid) > PAIRING_SHOWN) {
                paired.remove(uid);
            }
            if (!me.has("nickName") || Social.sex(me) == null) {
                throw Social.fail("USER_INFO_NOT_EXIST", "请先完善资料");
            }
            if (!paired.containsKey(uid) && !queue.containsKey(uid)) {
                queue.put(uid, "common");
                for (Long other : queue.keySet()) {
                    JsonObject them = s.state.profiles.get(other);
                    if (other != uid && Social.opposite(me).equals(Social.sex(them))
                            && !s.blocked(other, uid) && !s.blocked(uid, other)) {
                        String cid = s.open(them, me, Social.STRANGER, "queue").get("cid").getAsString();
                        paired.put(uid, cid);
                        paired.put(other, cid);
                        pairedAt.put(uid, System.currentTimeMillis());
                        pairedAt.put(other, System.currentTimeMillis());
                        break;
                    }
                }
                queue.keySet().removeAll(paired.keySet());
            }
            return queueData(me);
        });
        ops.put("jump", (data, session) -> {
            JsonObject me = s.me(session);
            long uid = Social.id(me);
            if (!"common".equals(queue.get(uid))) {
                throw Social.fail(queue.containsKey(uid) ? "您已经插过队了" : "您不在排队中");
            }
            int diamond = (int) Social.num(data, "diamond", 0);
            int free = freeJumps(me);
            if (diamond == 0 && free > 0) {
                freeJumps.put(uid, free - 1);
            } else {
                Social.pay(me, Math.max(JUMP_PRICE, diamond));
            }
            LinkedHashMap<Long, String> rest = new LinkedHashMap<Long, String>(queue);
            rest.remove(uid);
            queue.clear();
            queue.put(uid, "jump");
            queue.putAll(rest);
            return queueData(me);
        });
        ops.put("myQueue", (data, session) -> {
            JsonObject me = s.me(session);
            JsonObject answer = new JsonObject();
            answer.addProperty("diamond", JUMP_PRICE);
            answer.addProperty("leftCnt", freeJumps(me));
            answer.add("queue", queueData(me));
            answer.addProperty("totalQueueUser", queue.size());
            return answer;
        });
        ops.put("waitList", (data, session) -> {
            JsonObject me = s.me(session);
            if (Social.male(me) && !waiting.containsKey(Social.id(me))) {
                waiting.put(Social.id(me), 0);
            }
            List<Long> order = new ArrayList<Long>(waiting.keySet());
            order.sort(Comparator.comparing(id -> -waiting.get(id)));
            JsonArray list = new JsonArray();
            for (Long id : order) {
                JsonObject row = new JsonObject();
                row.add("profile", s.card(s.state.profiles.get(id), me));
                row.addProperty("flowerCnt", waiting.get(id));
                list.add(row);
            }
            JsonObject answer = Social.listOf(list);
            answer.addProperty("myPosition", order.indexOf(Social.id(me)) + 1);
            answer.addProperty("myFlowerCnt", waiting.containsKey(Social.id(me)) ? waiting.get(Social.id(me)) : 0);
            return answer;
        });
        ops.put("waitJump", (data, session) -> {
            JsonObject me = s.me(session);
            int flowers = (int) Social.num(data, "flowerCnt", 0);
            if (!waiting.containsKey(Social.id(me)) || flowers <= 0) {
                throw Social.fail(flowers <= 0 ? "请输入小花数量" : "您不在排队中");
            }
            Social.pay(me, flowers);
            waiting.put(Social.id(me), waiting.get(Social.id(me)) + flowers);
            return Social.balance(me);
        });
        ops.put("timeLimit", (data, session) -> {
            JsonObject me = s.me(session);
            Map<Long, Long> mine = s.recommended.computeIfAbsent(Social.id(me), k -> new LinkedHashMap<Long, Long>());
            long now = System.currentTimeMillis();
            List<JsonObject> valid = new ArrayList<JsonObject>(), spent = new ArrayList<JsonObject>();
            for (JsonObject u : s.others(me, Social.opposite(me))) {
                long left = mine.computeIfAbsent(Social.id(u), k -> now) + Social.DAY - now;
                boolean open = left > 0 && s.between(Social.id(me), Social.id(u)) == null;
                JsonObject item = new JsonObject();
                item.addProperty("type", "recommend");
                item.addProperty("userDesc", describe(u));
                item.addProperty("status", open ? "1" : "0");
                item.addProperty("timeLeft", Math.max(0, left));
                item.add("profile", s.card(u, me));
                (open ? valid : spent).add(item);
            }
            int validCnt = valid.size();
            valid.addAll(spent);
            JsonObject answer = Social.listOf(Social.page(valid, data, "start"));
            answer.addProperty("validCnt", validCnt);
            return answer;
        });
        ops.put("recommend", (data, session) -> {
            JsonObject me = s.me(session);
            String type = Social.str(data, "type");
            JsonArray list = new JsonArray();
            for (JsonObject u : recommendations(me, type)) {
                if ("new_register_m".equals(type)) {
                    list.add(s.card(u, me));
                } else {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", "back");
                    item.addProperty("userDesc", describe(u));
                    item.add("profile", s.card(u, me));
                    list.add(item);
                }
            }
            return Social.listOf(list);
        });
        ops.put("onekeyInvite", (data, session) -> {
            JsonObject me = s.me(session);
            if (!me.has("nickName")) {
                throw Social.fail("USER_INFO_NOT_EXIST", "请先完善资料");
            }
            List<JsonObject> targets = new ArrayList<JsonObject>();
            if (data.has("uids") && data.get("uids").isJsonArray()) {
                for (JsonElement uid : data.get("uids").getAsJsonArray()) {
                    JsonObject u = uid.isJsonPrimitive() && uid.getAsJsonPrimitive().isNumber() ? s.user(uid.getAsLong()) : null;
                    if (u != null) {
                        targets.add(u);
                    }
                }
            } else {
                targets = recommendations(me, "new_register".equals(Social.str(data, "type")) ? "new_register_m" : Social.str(data, "type"));
            }
            int invited = 0;
            for (JsonObject u : targets) {
                if (s.between(Social.id(me), Social.id(u)) == null) {
                    try {
                        s.open(me, u, Social.CREATE, "onekey");
                        invited++;
                    } catch (StandInServer.Failure refused) {
                        // blocked by that user: skipped
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("cnt", invited);
            return answer;
        });
        ops.put("daiNew", (data, session) -> {
            JsonObject me = s.me(session);
            for (JsonObject u : s.others(me, Social.opposite(me))) {
                if (u.has("nickName") && s.between(Social.id(me), Social.id(u)) == null) {
                    JsonObject answer = new JsonObject();
                    answer.add("profile", s.card(u, me));
                    return answer;
                }
            }
            throw Social.fail("暂时没有新人，稍后再来看看吧");
        });
        ops.put("homepage", (data, session) -> {
            JsonObject me = s.me(session);
            String sex = Social.str(data, "sex");
            JsonArray sections = new JsonArray();
            sections.add(section("banner", null, null, Shelf.banners()));
            sections.add(section("pin", null, null, Shelf.pins()));
            for (String[] users : new String[][]{{"new", "新人推荐"}, {"active", "活跃用户"}}) {
                List<JsonObject> list = s.others(me, sex);
                order(list, users[0]);
                sections.add(section("user", users[1], users[0], s.cards(list.subList(0, Math.min(6, list.size())), me)));
            }
            JsonArray pics = wall(me, sex);
            JsonArray few = new JsonArray();
            for (int i = 0; i < Math.min(6, pics.size()); i++) {
                few.add(pics.get(i));
            }
            sections.add(section("pics", "精选照片", null, few));
            JsonArray rooms = new JsonArray();
            for (JsonObject room : s.rooms.values()) {
                if ("open".equals(room.get("status").getAsString())) {
                    rooms.add(ChatArea.room(s, room, me));
                }
            }
            sections.add(section("group", "群撩", null, rooms));
            return Social.listOf(sections);
        });
        ops.put("discover", (data, session) -> {
            JsonObject me = s.me(session);
            JsonArray categories = new JsonArray();
            JsonObject banner = new JsonObject();
            banner.addProperty("style", "banner");
            banner.add("items", new JsonArray());
            for (JsonElement b : Shelf.banners()) {
                banner.getAsJsonArray("items").add(Shelf.item(null, null, null, b.getAsJsonObject().get("uri").getAsString()));
            }
            categories.add(banner);
            categories.add(Shelf.luckCategory());
            JsonObject rank = new JsonObject();
            rank.addProperty("style", "rank");
            rank.addProperty("categoryName", "等级排行");
            List<JsonObject> users = s.others(me, null);
            users.sort(Comparator.comparing(u -> -(u.has("myLevel") ? u.get("myLevel").getAsInt() : 0)));
            rank.add("items", items(users.subList(0, Math.min(10, users.size())), me));
            categories.add(rank);
            return Social.listOf(categories);
        });
        ops.put("discoverByCt", (data, session) -> {
            JsonObject me = s.me(session);
            String category = Social.str(data, "category");
            List<JsonObject> users = new ArrayList<JsonObject>();
            for (JsonObject u : s.others(me, null)) {
                if (String.valueOf(Social.id(u) % 8 + 1).equals(category)) {
                    users.add(u);
                }
            }
            return Social.listOf(items(users, me));
        });
        ops.put("photoWall", (data, session) -> {
            JsonObject me = s.me(session);
            return Social.listOf(Social.page(wall(me, Social.str(data, "sex")), data, "start"));
        });
        ops.put("likePic", (data, session) -> {
            JsonObject me = s.me(session);
            long id = Social.num(data, "id", -1);
            for (JsonObject u : s.state.profiles.values()) {
                for (JsonElement p : u.has("pics") ? u.getAsJsonArray("pics") : new JsonArray()) {
                    JsonObject pic = p.getAsJsonObject();
                    if (pic.get("id").getAsLong() == id) {
                        // the likers ProfileArea keeps on each picture (its queryPic counts them); the
                        // app's like is a toggle, so a second like takes the first back
                        JsonArray likers = pic.getAsJsonArray("likers");
                        if (!likers.remove(me.get("userId"))) {
                            likers.add(Social.id(me));
                        }
                        JsonObject answer = new JsonObject();
                        answer.addProperty("likeCnt", likers.size());
                        return answer;
                    }
                }
            }
            throw Social.fail("照片不存在");
        });
        ops.put("queryMsg", (data, session) -> {
            JsonObject me = s.me(session);
            String type = Social.str(data, "type");
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject alert : s.alerts.getOrDefault(Social.id(me), new ArrayList<JsonObject>())) {
                if (type == null || type.equals(alert.get("type").getAsString())) {
                    list.add(0, alertView(alert, me));
                }
            }
            return Social.listOf(Social.page(list, data, "start"));
        });
        ops.put("readMsg", (data, session) -> {
            JsonObject me = s.me(session);
            long id = Social.num(data, "id", -1);
            for (JsonObject alert : s.alerts.getOrDefault(Social.id(me), new ArrayList<JsonObject>())) {
                if (id == -1 || alert.get("id").getAsLong() == id) {
                    alert.addProperty("isRead", "y");
                }
            }
            return null;
        });
        ops.put("atMsgView", (data, session) -> {
            JsonObject me = s.me(session);
            Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
            for (JsonObject alert : s.alerts.getOrDefault(Social.id(me), new ArrayList<JsonObject>())) {
                String type = alert.get("type").getAsString();
                JsonObject group = groups.computeIfAbsent(type, t -> {
                    JsonObject g = new JsonObject(), config = new JsonObject();
                    config.addProperty("type", t);
                    config.add("subTypes", new JsonArray());
                    config.getAsJsonArray("subTypes").add(t);
                    config.addProperty("name", Shelf.alertName(t));
                    g.add("config", config);
                    g.addProperty("unReadCnt", 0);
                    return g;
                });
                group.addProperty("msgView", alert.get("message").getAsString());
                group.add("lastMsgTime", alert.get("createAt"));
                group.addProperty("unReadCnt", group.get("unReadCnt").getAsInt() + ("n".equals(alert.get("isRead").getAsString()) ? 1 : 0));
                JsonObject view = alertView(alert, me);
                if (view.has("senderProfile")) {
                    JsonObject sender = view.getAsJsonObject("senderProfile").deepCopy();
                    sender.remove("openId"); // the app reads this profile's openId as an int (MsgContent.SenderProfile)
                    group.add("senderProfile", sender);
                }
            }
            JsonArray list = new JsonArray();
            groups.values().forEach(list::add);
            return Social.listOf(list);
        });
        ops.put("inform", (data, session) -> {
            JsonObject me = s.me(session);
            JsonObject whom = s.user(data, "toUid");
            if (Social.id(whom) == Social.id(me)) {
                throw Social.fail("不能举报自己");
            }
            JsonObject report = data.deepCopy();
            report.remove("accessToken");
            report.addProperty("fromUid", Social.id(me));
            report.addProperty("createAt", System.currentTimeMillis());
            s.reports.add(report);
            return null;
        });
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private void order(List<JsonObject> users, String ct) {
        if ("active".equals(ct)) {
            users.sort(Comparator.comparing(u -> -s.lastSeen.getOrDefault(Social.id(u), 0L)));
        } else if ("level".equals(ct)) {
            users.sort(Comparator.comparing(u -> -(u.has("myLevel") ? u.get("myLevel").getAsInt() : 0)));
        }
    }

    private static String describe(JsonObject u) {
        String sign = text(u, "signature");
        return sign.isEmpty() ? (text(u, "city").isEmpty() ? "" : "来自" + text(u, "city") + "，") + "正在等待有缘人" : sign;
    }

    private List<JsonObject> invitesTo(long me) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : s.conversationsOf(me)) {
            if (Social.CREATE.equals(Social.type(c)) && Social.owner(c) != me) {
                list.add(c);
            }
        }
        return list;
    }

    private void reply(JsonObject c, JsonObject me, String status) {
        long owner = Social.owner(c);
        if ("accept".equals(status)) {
            c.addProperty("friendType", Social.STRANGER);
            s.alert(owner, "invite", text(me, "nickName") + "接受了你的邀请", me);
        } else if ("reject".equals(status)) {
            JsonArray hiddenBy = new JsonArray();
            hiddenBy.add(owner);
            hiddenBy.add(Social.id(me));
            c.add("hiddenBy", hiddenBy);
        } else {
            c.addProperty("readAt", System.currentTimeMillis());
        }
        c.addProperty("gmtModified", System.currentTimeMillis());
    }

    private int freeJumps(JsonObject me) {
        return freeJumps.containsKey(Social.id(me)) ? freeJumps.get(Social.id(me)) : Social.vip(me) ? VIP_FREE_JUMPS : 0;
    }

    private JsonObject queueData(JsonObject me) {
        long uid = Social.id(me);
        JsonObject answer = new JsonObject();
        answer.addProperty("totalCnt", queue.size());
        answer.addProperty("myPosition", new ArrayList<Long>(queue.keySet()).indexOf(uid) + 1);
        answer.addProperty("type", queue.containsKey(uid) ? queue.get(uid) : "matched");
        String cid = paired.get(uid);
        if (cid != null) {
            answer.addProperty("cid", cid);
            answer.add("matcher", s.card(s.state.profiles.get(Social.other(s.state.conversations.get(cid), uid)), me));
        }
        return answer;
    }

    /** Women not chatted with yet for a new man; men not chatted with yet for a woman. */
    private List<JsonObject> recommendations(JsonObject me, String type) throws StandInServer.Failure {
        if (!"new_register_m".equals(type) && !"no_new_f".equals(type)) {
            throw Social.fail("INVALID_BUSINESS_PARAM", "未知的推荐类型");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject u : s.others(me, "new_register_m".equals(type) ? "F" : "M")) {
            if (list.size() < 9 && u.has("nickName") && s.between(Social.id(me), Social.id(u)) == null) {
                list.add(u);
            }
        }
        return list;
    }

    private static JsonObject section(String type, String title, String ct, JsonArray list) {
        JsonObject data = Social.listOf(list);
        data.addProperty("title", title);
        data.addProperty("ct", ct);
        JsonObject section = new JsonObject();
        section.addProperty("type", type);
        section.add("data", data);
        return section;
    }

    /** Discover items that open a user's detail page. */
    private JsonArray items(List<JsonObject> users, JsonObject me) {
        JsonArray items = new JsonArray();
        for (JsonObject u : users) {
            JsonObject card = s.card(u, me);
            items.add(Shelf.item(text(card, "nickName"), text(card, "avatar"), describe(u),
                    Shelf.ROUTE + "detail&data=" + Shelf.encode("{\"userId\":" + Social.id(u) + "}")));
        }
        return items;
    }

    /** The photo wall: pictures of users of the sex, newest first (PictureWallData). */
    private JsonArray wall(JsonObject me, String sex) {
        List<JsonObject> pics = new ArrayList<JsonObject>();
        for (JsonObject u : s.others(me, sex)) {
            for (JsonElement p : u.has("pics") ? u.getAsJsonArray("pics") : new JsonArray()) {
                JsonObject pic = p.getAsJsonObject(), row = new JsonObject();
                row.add("id", pic.get("id"));
                row.add("user", s.card(u, me));
                row.addProperty("likeCnt", pic.getAsJsonArray("likers").size());
                row.addProperty("liked", pic.getAsJsonArray("likers").contains(me.get("userId")) ? "y" : "n");
                row.addProperty("type", text(pic, "type"));
                row.add("imageUrl", pic.get("url"));
                for (String field : new String[]{"video", "createAt", "width", "height"}) {
                    if (pic.has(field)) {
                        row.add(field, pic.get(field));
                    }
                }
                pics.add(row);
            }
        }
        pics.sort(Comparator.comparing(p -> -p.get("id").getAsLong()));
        JsonArray wall = new JsonArray();
        pics.forEach(wall::add);
        return wall;
    }

    private JsonObject alertView(JsonObject alert, JsonObject me) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"id", "route", "isRead", "message", "createAt"}) {
            if (alert.has(field)) {
                view.add(field, alert.get(field));
            }
        }
        JsonObject sender = alert.has("senderId") ? s.state.profiles.get(alert.get("senderId").getAsLong()) : null;
        // the app names every message's sender: one without a user comes from the app's own secretary
        view.add("senderProfile", sender != null ? s.card(sender, me) : Book.obj("nickName", "撩聊小秘书"));
        return view;
    }
}
