// Part of the backend stand-in (see StandInServer): the heart wall: declarations made with a paid
// gift (pinned on top for one minute per diamond), blessings, comments and replies.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Book.fail;
import static server.Book.me;
import static server.Book.need;
import static server.Book.num;
import static server.Book.obj;
import static server.Book.str;

class HeartArea implements Area {
    private static final long PIN_PER_DIAMOND = 60 * 1000L;
    private final Book book;
    /** declarations, newest first: id, from, to, giftId, content, createDate, duration, followers, comments */
    private final List<JsonObject> hearts = new ArrayList<JsonObject>();

    HeartArea(State state) {
        this.book = Book.of(state);
    }

    @Override
    public void register(Map<String, StandInServer.Op> ops) {
        ops.put("declarate", (d, s) -> {
            long me = me(s), to = need(d, "memberUserId");
            book.reachable(me, to);
            String content = str(d, "content");
            if (to == me) {
                throw fail("不能向自己表白");
            }
            if (content == null || content.trim().isEmpty()) {
                throw fail("说点什么吧");
            }
            JsonObject gift = Shop.gift(need(d, "giftId"));
            int price = gift.get("price").getAsInt();
            if (price <= 0) {
                throw fail("表白需要选择付费礼物");
            }
            JsonObject paid = book.spend(s.user, price);
            JsonObject heart = obj("id", book.nextId(), "from", me, "to", to, "giftId", gift.get("id"), "content", content.trim(),
                    "createDate", System.currentTimeMillis(), "duration", price * PIN_PER_DIAMOND,
                    "followers", new JsonArray(), "comments", new JsonArray());
            hearts.add(0, heart);
            book.event("heart", me, to, price);
            String name = str(s.user, "nickName");
            book.alert(to, me, "heart", (name == null ? "有人" : name) + "在表白墙向你表白了", "heart_detail", obj("heartId", heart.get("id")));
            JsonObject answer = view(heart, me, 3);
            answer.add("balance", paid.get("balance"));
            answer.add("expLevel", book.exp(s.user, price));
            int intimacy = book.intimacy(me, to);
            answer.add("intimacyData", obj("cid", State.cid(me, to), "intimacy", intimacy));
            return answer;
        });
        ops.put("queryDeclarations", (d, s) -> {
            long me = me(s), now = System.currentTimeMillis();
            List<JsonObject> pinned = new ArrayList<JsonObject>(), rest = new ArrayList<JsonObject>();
            for (JsonObject heart : hearts) {
                (left(heart, now) > 0 ? pinned : rest).add(view(heart, me, 3));
            }
            pinned.addAll(rest);
            return Book.list("list", pinned, d);
        });
        ops.put("declarateDetail", (d, s) -> {
            JsonObject heart = view(heart(need(d, "id")), me(s), 0);
            heart.add("commentList", Book.page(comments(heart(need(d, "id"))), d));
            return heart;
        });
        ops.put("followDeclaration", (d, s) -> {
            long me = me(s);
            JsonObject heart = heart(need(d, "declarationId"));
            JsonArray followers = heart.getAsJsonArray("followers");
            JsonPrimitive mine = new JsonPrimitive(me);
            if ("follow".equalsIgnoreCase(str(d, "type"))) {
                if (!followers.contains(mine)) {
                    followers.add(mine);
                }
            } else {
                followers.remove(mine);
            }
            return obj("followCnt", followers.size(), "hasFollowed", followers.contains(mine) ? "y" : "n");
        });
        ops.put("comment", (d, s) -> {
            JsonObject heart = heart(need(d, "id"));
            return comment(heart, me(s), null, str(d, "content"));
        });
        ops.put("replyComment", (d, s) -> {
            long commentId = need(d, "commentId");
            for (JsonObject heart : hearts) {
                for (JsonElement c : heart.getAsJsonArray("comments")) {
                    if (c.getAsJsonObject().get("commentId").getAsLong() == commentId) {
                        return comment(heart, me(s), c.getAsJsonObject().get("from").getAsLong(), str(d, "content"));
                    }
                }
            }
            throw fail("评论不存在");
        });
        ops.put("queryCommentList", (d, s) -> {
            me(s);
            return Book.list("list", comments(heart(need(d, "id"))), d);
        });
    }

    private JsonObject heart(long id) throws StandInServer.Failure {
        for (JsonObject heart : hearts) {
            if (heart.get("id").getAsLong() == id) {
                return heart;
            }
        }
        throw fail("表白不存在");
    }

    private static long left(JsonObject heart, long now) {
        return heart.get("createDate").getAsLong() + heart.get("duration").getAsLong() - now;
    }

    private JsonObject comment(JsonObject heart, long me, Long to, String content) throws StandInServer.Failure {
        if (content == null || content.trim().isEmpty()) {
            throw fail("评论内容不能为空");
        }
        JsonObject comment = obj("commentId", book.nextId(), "from", me, "to", to, "content", content.trim(),
                "createTime", System.currentTimeMillis());
        heart.getAsJsonArray("comments").add(comment);
        long notify = to != null ? to : heart.get("from").getAsLong();
        if (notify != me) {
            String name = str(book.user(me), "nickName");
            book.alert(notify, me, "heart", (name == null ? "有人" : name) + (to != null ? "回复了你的评论：" : "评论了你的表白：") + content.trim(),
                    "heart_detail", obj("heartId", heart.get("id")));
        }
        return commentView(comment);
    }

    private JsonObject commentView(JsonObject comment) {
        JsonElement to = comment.get("to");
        return obj("commentId", comment.get("commentId"), "user", book.card(comment.get("from").getAsLong()),
                "toUser", to == null ? null : book.card(to.getAsLong()), "content", comment.get("content"),
                "createTime", comment.get("createTime"));
    }

    private List<JsonObject> comments(JsonObject heart) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement c : heart.getAsJsonArray("comments")) {
            list.add(commentView(c.getAsJsonObject()));
        }
        return list;
    }

    /** The HeartData a viewer sees, with the first `comments` comments. */
    private JsonObject view(JsonObject heart, long viewer, int comments) throws StandInServer.Failure {
        long now = System.currentTimeMillis(), left = left(heart, now);
        JsonArray followers = new JsonArray();
        for (JsonElement id : heart.getAsJsonArray("followers")) {
            followers.add(book.card(id.getAsLong()));
        }
        List<JsonObject> all = comments(heart);
        JsonArray first = new JsonArray();
        for (int i = 0; i < Math.min(comments, all.size()); i++) {
            first.add(all.get(i));
        }
        return obj("id", heart.get("id"), "user", book.card(heart.get("from").getAsLong()), "member", book.card(heart.get("to").getAsLong()),
                "gift", Shop.gift(heart.get("giftId").getAsLong()), "content", heart.get("content"),
                "createDate", heart.get("createDate"), "duration", heart.get("duration"), "leftDuration", Math.max(0, left),
                "stickie", left > 0 ? "y" : "n", "followers", followers, "followCnt", followers.size(),
                "hasFollowed", heart.getAsJsonArray("followers").contains(new JsonPrimitive(viewer)) ? "y" : "n",
                "commentList", first, "commentCnt", all.size());
    }
}
