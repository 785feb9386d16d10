// Part of the backend stand-in (see StandInServer): what the chat screens send besides the IM
// service: deleting and blocking, follows, friends, impressions, the exclusive-task ban,
// pictures, live rooms; and the viewer-dependent parts of State's conversation sync answers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ChatArea implements Area {
    private final Social s;
    private long nextRoomId = 100001;

    ChatArea(State state) {
        this.s = Social.of(state);
    }

    @Override
    public void register(Map<String, StandInServer.Op> ops) {
        StandInServer.Op sync = ops.get("synchCsNew"), syncList = ops.get("synchCsListNew");
        ops.put("synchCsNew", (data, session) -> {
            JsonObject view = (JsonObject) sync.answer(data, session);
            JsonObject me = s.me(session), c = s.conversation(data, me);
            s.decorate(view, c, me);
            return view;
        });
        ops.put("synchCsListNew", (data, session) -> {
            JsonObject answer = (JsonObject) syncList.answer(data, session);
            JsonObject me = s.me(session);
            for (JsonElement view : answer.getAsJsonArray("list")) {
                s.decorate(view.getAsJsonObject(), s.state.conversations.get(view.getAsJsonObject().get("cid").getAsString()), me);
            }
            return answer;
        });
        ops.put("hideCsNew", (data, session) -> {
            JsonObject me = s.me(session);
            hide(s.conversation(data, me), Social.id(me));
            return null;
        });
        ops.put("defriend", (data, session) -> {
            JsonObject me = s.me(session), whom = s.user(data, "toUid");
            if (Social.set(s.blocks, Social.id(me)).add(Social.id(whom))) {
                Social.set(s.follows, Social.id(me)).remove(Social.id(whom));
                Social.set(s.follows, Social.id(whom)).remove(Social.id(me));
                Book.of(s.state).score(Social.id(whom), "被用户拉黑", -2);
            }
            JsonObject c = s.between(Social.id(me), Social.id(whom));
            if (c != null) {
                hide(c, Social.id(me));
            }
            return null;
        });
        ops.put("unDefriend", (data, session) -> {
            JsonObject me = s.me(session), whom = s.user(data, "toUid");
            if (!Social.set(s.blocks, Social.id(me)).remove(Social.id(whom))) {
                throw Social.fail("对方不在黑名单中");
            }
            return null;
        });
        ops.put("follow", (data, session) -> {
            JsonObject me = s.me(session), whom = s.user(data, "toUid");
            if (Social.id(me) == Social.id(whom)) {
                throw Social.fail("不能关注自己");
            }
            if (!"unFollow".equals(Social.str(data, "type")) && s.blocked(Social.id(whom), Social.id(me))) {
                throw Social.fail("对方已将你拉黑");
            }
            if ("unFollow".equals(Social.str(data, "type"))) {
                if (Social.set(s.follows, Social.id(me)).remove(Social.id(whom))) {
                    Book.of(s.state).event("follow", Social.id(me), Social.id(whom), -1);
                }
            } else if (Social.set(s.follows, Social.id(me)).add(Social.id(whom))) {
                s.alert(Social.id(whom), "follow", s.card(me, whom).get("nickName").getAsString() + "关注了你", me);
                Book.of(s.state).event("follow", Social.id(me), Social.id(whom), 1);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("hasFollow", s.following(Social.id(me), Social.id(whom)) ? "y" : "n");
            return answer;
        });
        ops.put("queryFriends", (data, session) -> {
            JsonObject me = s.me(session);
            List<JsonObject> friends = new ArrayList<JsonObject>();
            for (JsonObject c : s.conversationsOf(Social.id(me))) {
                if (Social.FRIEND.equals(Social.type(c))) {
                    friends.add(s.view(c, me));
                }
            }
            return Social.page(friends, data, "start");
        });
        ops.put("getTags", (data, session) -> {
            JsonObject me = s.me(session);
            String type = Social.str(data, "type");
            if (!"impression".equals(type) && !"auth".equals(type)) {
                throw Social.fail("INVALID_BUSINESS_PARAM", "未知的标签类型");
            }
            JsonArray mine = me.has("tags") && me.get("tags").isJsonArray() ? me.getAsJsonArray("tags") : new JsonArray();
            JsonArray tags = new JsonArray();
            for (JsonElement t : Shelf.tags(type)) {
                JsonObject tag = t.getAsJsonObject();
                boolean chosen = false;
                for (JsonElement m : mine) {
                    chosen |= m.getAsJsonObject().has("id") && m.getAsJsonObject().get("id").getAsLong() == tag.get("id").getAsLong();
                }
                tag.addProperty("mine", chosen ? "y" : "n");
                if (tags.size() < Social.count(data)) {
                    tags.add(tag);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("tags", tags);
            return answer;
        });
        ops.put("updateImpressionTag", (data, session) -> {
            JsonObject me = s.me(session), whom = s.user(data, "toUid");
            JsonObject c = s.between(Social.id(me), Social.id(whom));
            int rank = (int) Social.num(data, "rank", 0);
            if (c == null || Social.CREATE.equals(Social.type(c))) {
                throw Social.fail("只能评价聊过天的人");
            }
            JsonArray given = new JsonArray();
            for (JsonElement t : data.has("tags") && data.get("tags").isJsonArray() ? data.getAsJsonArray("tags") : new JsonArray()) {
                if (t.isJsonObject() && Social.str(t.getAsJsonObject(), "tag") != null) {
                    given.add(t);
                }
            }
            if (rank < 1 || rank > 5 || given.size() == 0) {
                throw Social.fail("INVALID_BUSINESS_PARAM", "请为TA评星并选择标签");
            }
            JsonArray impressions = whom.has("impressions") ? whom.getAsJsonArray("impressions") : new JsonArray();
            for (JsonElement t : given) {
                String text = t.getAsJsonObject().get("tag").getAsString();
                JsonObject found = null;
                for (JsonElement i : impressions) {
                    found = text.equals(i.getAsJsonObject().get("tag").getAsString()) ? i.getAsJsonObject() : found;
                }
                if (found == null) {
                    found = new JsonObject();
                    long id = Social.num(t.getAsJsonObject(), "id", 1000 + s.nextId());
                    found.addProperty("tagId", id);
                    found.addProperty("tag", text);
                    found.addProperty("cnt", 0);
                    impressions.add(found);
                }
                found.addProperty("cnt", found.get("cnt").getAsInt() + 1);
            }
            whom.add("impressions", impressions);
            int ratings = whom.has("ratings") ? whom.get("ratings").getAsInt() : 0;
            double score = whom.has("score") && ratings > 0 ? whom.get("score").getAsDouble() : 0;
            whom.addProperty("score", (score * ratings + rank) / (ratings + 1));
            whom.addProperty("ratings", ratings + 1);
            s.alert(Social.id(whom), "impression", "有人给你留下了印象", null);
            return null;
        });
        ops.put("checkDiamond", (data, session) -> {
            s.me(session);
            if (!"zstask".equals(Social.str(data, "type"))) {
                throw Social.fail("INVALID_BUSINESS_PARAM", "未知的类型");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", Shelf.UNBAN_PRICE);
            return answer;
        });
        ops.put("liftBan", (data, session) -> {
            JsonObject me = s.me(session);
            if (!me.has("lock")) {
                throw Social.fail("你的专属任务没有被禁");
            }
            Social.pay(me, Shelf.UNBAN_PRICE);
            me.remove("lock");
            me.remove("badEvaluations");
            return Social.balance(me);
        });
        rooms(ops);
    }

    private static void hide(JsonObject c, long me) {
        JsonArray hiddenBy = c.has("hiddenBy") ? c.getAsJsonArray("hiddenBy") : new JsonArray();
        if (!Social.hidden(c, me)) {
            hiddenBy.add(me);
        }
        c.add("hiddenBy", hiddenBy);
        c.addProperty("gmtModified", System.currentTimeMillis());
    }

    /** Live rooms: one per host, opened and closed by the host, entered by guests. */
    private void rooms(Map<String, StandInServer.Op> ops) {
        ops.put("createChatRoom", (data, session) -> {
            JsonObject me = s.me(session);
            JsonObject room = own(me);
            if (room == null) {
                room = new JsonObject();
                String roomId = String.valueOf(nextRoomId++);
                room.addProperty("roomId", roomId);
                room.addProperty("creatorId", Social.id(me));
                room.addProperty("status", "closed");
                room.addProperty("type", "channel");
                room.add("online", new JsonArray());
                room.add("members", new JsonArray());
                room.add("kicked", new JsonArray());
                s.rooms.put(roomId, room);
                me.addProperty("roomId", roomId);
            }
            String name = Social.str(data, "name");
            room.addProperty("roomTitle", name == null || name.isEmpty() ? "直播间" : name);
            room.addProperty("roomTag", "直播");
            return room(s, room, me);
        });
        ops.put("openChatRoom", (data, session) -> {
            JsonObject me = s.me(session), room = host(me);
            room.addProperty("status", "open");
            join(room, me);
            return room(s, room, me);
        });
        ops.put("closeChatRoom", (data, session) -> {
            JsonObject me = s.me(session), room = host(me);
            room.addProperty("status", "closed");
            room.add("online", new JsonArray());
            return null;
        });
        ops.put("online", (data, session) -> {
            JsonObject me = s.me(session), room = host(me);
            if (!"open".equals(room.get("status").getAsString())) {
                throw Social.fail("直播未开启");
            }
            return Social.balance(me);
        });
        ops.put("enterChatRoom", (data, session) -> {
            JsonObject me = s.me(session), room = room(data);
            if (room.getAsJsonArray("kicked").contains(me.get("userId"))) {
                throw Social.fail("您已被拉黑,无法进入该房间");
            }
            join(room, me);
            return room(s, room, me);
        });
        ops.put("logoutChatRoom", (data, session) -> {
            JsonObject me = s.me(session), room = room(data);
            room.getAsJsonArray("online").remove(me.get("userId"));
            return null;
        });
        ops.put("queryChatRoomInfo", (data, session) -> room(s, room(data), s.me(session)));
        ops.put("queryChatRoomMembers", (data, session) -> {
            JsonObject me = s.me(session), room = room(data);
            List<JsonObject> members = new ArrayList<JsonObject>();
            for (JsonElement id : room.getAsJsonArray("members")) {
                JsonObject card = s.card(s.state.profiles.get(id.getAsLong()), me);
                card.addProperty("isOnline", room.getAsJsonArray("online").contains(id) ? "y" : "n");
                members.add(card);
            }
            JsonObject answer = Social.listOf(Social.page(members, data, "start"));
            answer.add("creator", s.card(s.state.profiles.get(room.get("creatorId").getAsLong()), me));
            answer.addProperty("isHost", room.get("creatorId").getAsLong() == Social.id(me));
            answer.add("roomId", room.get("roomId"));
            return answer;
        });
        ops.put("queryChannels", (data, session) -> {
            JsonObject me = s.me(session);
            String sex = Social.str(data, "sex");
            List<JsonObject> open = new ArrayList<JsonObject>();
            for (JsonObject room : s.rooms.values()) {
                JsonObject host = s.state.profiles.get(room.get("creatorId").getAsLong());
                if ("open".equals(room.get("status").getAsString()) && ("M".equals(sex) || "F".equals(sex) ? sex.equals(Social.sex(host)) : true)) {
                    open.add(room(s, room, me));
                }
            }
            return Social.listOf(Social.page(open, data, "start"));
        });
        ops.put("kick", (data, session) -> {
            JsonObject me = s.me(session), room = host(me), whom = s.user(data, "toUid");
            if (Social.id(whom) == Social.id(me)) {
                throw Social.fail("不能踢出自己");
            }
            room.getAsJsonArray("online").remove(whom.get("userId"));
            room.getAsJsonArray("members").remove(whom.get("userId"));
            if (!room.getAsJsonArray("kicked").contains(whom.get("userId"))) {
                room.getAsJsonArray("kicked").add(whom.get("userId"));
            }
            return null;
        });
    }

    private JsonObject own(JsonObject me) {
        return me.has("roomId") ? s.rooms.get(me.get("roomId").getAsString()) : null;
    }

    private JsonObject host(JsonObject me) throws StandInServer.Failure {
        JsonObject room = own(me);
        if (room == null) {
            throw Social.fail("你还没有直播间");
        }
        return room;
    }

    private JsonObject room(JsonObject data) throws StandInServer.Failure {
        JsonObject room = s.rooms.get(String.valueOf(Social.str(data, "roomId")));
        if (room == null) {
            throw Social.fail("直播间不存在");
        }
        return room;
    }

    private static void join(JsonObject room, JsonObject me) {
        for (String list : new String[]{"members", "online"}) {
            if (!room.getAsJsonArray(list).contains(me.get("userId"))) {
                room.getAsJsonArray(list).add(me.get("userId"));
            }
        }
    }

    /** A room as the viewer sees it (ChatRoomData). */
    static JsonObject room(Social s, JsonObject room, JsonObject viewer) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"roomId", "roomTag", "roomTitle", "type", "status"}) {
            view.add(field, room.get(field));
        }
        view.addProperty("onlineCnt", room.getAsJsonArray("online").size());
        view.addProperty("customCnt", room.getAsJsonArray("members").size());
        view.add("creator", s.card(s.state.profiles.get(room.get("creatorId").getAsLong()), viewer));
        JsonObject channel = new JsonObject();
        channel.add("status", room.get("status"));
        channel.add("cid", room.get("roomId"));
        channel.addProperty("pushUrl", "rtmp://127.0.0.1/live/" + room.get("roomId").getAsString());
        channel.addProperty("pullUrl", "rtmp://127.0.0.1/live/" + room.get("roomId").getAsString());
        channel.addProperty("fps", "15");
        channel.addProperty("bitrate", "600000");
        channel.addProperty("videoStreamingQuality", "640x480");
        view.add("channel", channel);
        return view;
    }
}
