// Part of the backend stand-in (see StandInServer): the arenas (contests the Game tab lists): a user
// first plays the arena's game against the arena's own draw (WIN or FAIL), then hands in a work
// (text, image or audio); works get upvotes, shares and comments, and when the arena closes the
// three most upvoted works win diamonds.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.Book.fail;
import static server.Book.me;
import static server.Book.need;
import static server.Book.num;
import static server.Book.obj;
import static server.Book.str;

class ContestArea implements Area {
    private static final long OPEN_FOR = 7 * Book.DAY;
    private final Book book;
    private final Random random = new Random();
    /** arenas: id, type, slogan, desc, game, deadline, settled */
    private final List<JsonObject> arenas = new ArrayList<JsonObject>();
    /** entries, newest first: id, arenaId, user, status, card, drawn, challengeTime, content, desc, up, down, shareCnt, comments */
    private final List<JsonObject> entries = new ArrayList<JsonObject>();

    ContestArea(State state) {
        this.book = Book.of(state);
        JsonArray games = Catalogue.games();
        for (int i = 0; i < Shop.ARENAS.length; i++) {
            String[] a = Shop.ARENAS[i];
            arenas.add(obj("id", book.nextId(), "type", a[0], "slogan", a[1], "desc", a[2],
                    "game", games.get(i % games.size()).getAsJsonObject().get("shortName"),
                    "deadline", System.currentTimeMillis() + OPEN_FOR, "settled", false));
        }
    }

    @Override
    public void register(Map<String, StandInServer.Op> ops) {
        ops.put("queryAllArenas", (d, s) -> {
            long me = me(s);
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject arena : arenas) {
                list.add(view(arena, me));
            }
            return Book.page(list, d);
        });
        ops.put("queryArenaDetail", (d, s) -> {
            long me = me(s);
            JsonObject arena = arena(need(d, "arenaId"));
            JsonObject view = view(arena, me);
            view.add("challengerList", Book.page(works(arena, "y".equals(view.get("isClose").getAsString()), me), d));
            return view;
        });
        ops.put("queryMyArenas", (d, s) -> {
            long me = me(s);
            List<JsonObject> list = new ArrayList<JsonObject>();
            int unfulfilled = 0;
            for (JsonObject arena : arenas) {
                JsonObject mine = entry(arena, me);
                if (mine != null) {
                    list.add(view(arena, me));
                    unfulfilled += mine.has("content") ? 0 : 1;
                }
            }
            return obj("arenaList", Book.page(list, d), "myChallengerCount", list.size(), "myUnfulfilCount", unfulfilled);
        });
        ops.put("challengeArena", (d, s) -> {
            long me = me(s);
            JsonObject arena = arena(need(d, "id"));
            if (closed(arena)) {
                throw fail("擂台已结束");
            }
            if (entry(arena, me) != null) {
                throw fail("你已经挑战过这个擂台了");
            }
            JsonObject game = ArenaArea.game(arena.get("game").getAsString());
            // a dice arena's challenger guesses big ("7": 4 to 6) or small ("0": 1 to 3) of the roll
            boolean guess = "GAME_SZ".equals(arena.get("game").getAsString()) && ("7".equals(str(d, "card")) || "0".equals(str(d, "card")));
            String card = guess ? str(d, "card") : ArenaArea.card(game, str(d, "card"));
            String drawn = String.valueOf(1 + random.nextInt(ArenaArea.top(arena.get("game").getAsString())));
            boolean win = guess ? "7".equals(card) == Integer.parseInt(drawn) > 3
                    : ArenaArea.result(arena.get("game").getAsString(), card, drawn) > 0;
            JsonObject entry = obj("id", book.nextId(), "arenaId", arena.get("id"), "user", me, "status", win ? "WIN" : "FAIL",
                    "card", card, "drawn", drawn, "challengeTime", System.currentTimeMillis(), "up", new JsonArray(),
                    "down", new JsonArray(), "shareCnt", 0, "comments", new JsonArray());
            entries.add(0, entry);
            return result(arena, entry);
        });
        ops.put("fulfilChallenger", (d, s) -> {
            long me = me(s);
            JsonObject arena = arena(need(d, "arenaId")), mine = entry(arena, me);
            if (mine == null) {
                throw fail("请先挑战擂主");
            }
            if (closed(arena)) {
                throw fail("擂台已结束");
            }
            if (mine.has("content")) {
                throw fail("你已经交过作品了");
            }
            JsonObject content = d.has("content") && d.get("content").isJsonObject() ? d.getAsJsonObject("content") : null;
            if (content == null || content.size() == 0) {
                throw fail("请提交作品");
            }
            mine.add("content", content);
            mine.addProperty("desc", str(d, "desc"));
            return work(mine, me);
        });
        ops.put("deleteMyChallenger", (d, s) -> {
            long me = me(s);
            JsonObject entry = entry(need(d, "id"));
            if (entry.get("user").getAsLong() != me) {
                throw fail("只能删除自己的作品");
            }
            entry.remove("content");
            entry.remove("desc");
            entry.add("up", new JsonArray());
            entry.add("down", new JsonArray());
            return null;
        });
        ops.put("upvoteChallenge", (d, s) -> {
            long me = me(s);
            JsonObject entry = entry(need(d, "id"));
            if (!entry.has("content")) {
                throw fail("作品不存在");
            }
            JsonPrimitive mine = new JsonPrimitive(me);
            String type = String.valueOf(str(d, "type"));
            if ("upvote_challenge".equals(type) || "disvote_challenge".equals(type)) {
                JsonArray votes = entry.getAsJsonArray("upvote_challenge".equals(type) ? "up" : "down");
                if (votes.contains(mine)) {
                    votes.remove(mine);
                } else {
                    votes.add(mine);
                }
            } else if ("share_challenge".equals(type)) {
                entry.addProperty("shareCnt", entry.get("shareCnt").getAsInt() + 1);
            } else if ("inform_challenge".equals(type)) {
                book.score(entry.get("user").getAsLong(), "作品被举报：" + str(d, "reason"), -5);
            } else {
                throw fail("参数错误");
            }
            return work(entry, me);
        });
        ops.put("queryChallengerDetail", (d, s) -> {
            long me = me(s);
            JsonObject entry = entry(need(d, "challengerId"));
            return obj("challenger", work(entry, me), "arena", view(arena(entry.get("arenaId").getAsLong()), me));
        });
        ops.put("addChallengerComment", (d, s) -> {
            long me = me(s);
            JsonObject entry = entry(need(d, "challengerId"));
            String content = str(d, "content");
            if (content == null || content.trim().isEmpty()) {
                throw fail("评论内容不能为空");
            }
            long toId = num(d, "toId", 0);
            JsonObject comment = obj("id", book.nextId(), "user", me, "content", content.trim(), "createTime", System.currentTimeMillis(),
                    "toId", toId > 0 ? toId : null);
            entry.getAsJsonArray("comments").add(comment);
            return comment(entry, comment);
        });
        ops.put("queryChallengerComments", (d, s) -> {
            me(s);
            JsonObject entry = entry(need(d, "challengerId"));
            long before = num(d, "maxTime", Long.MAX_VALUE);
            JsonArray list = new JsonArray();
            JsonArray all = entry.getAsJsonArray("comments");
            for (int i = all.size() - 1; i >= 0 && list.size() < num(d, "count", 20); i--) {
                if (all.get(i).getAsJsonObject().get("createTime").getAsLong() < before) {
                    list.add(comment(entry, all.get(i).getAsJsonObject()));
                }
            }
            return obj("comments", list);
        });
        ops.put("queryArenaWinners", (d, s) -> {
            long me = me(s);
            List<JsonObject> works = works(arena(need(d, "arenaId")), true, me);
            List<JsonObject> winners = new ArrayList<JsonObject>();
            for (int i = 0; i < Math.min(works.size(), Shop.ARENA_PRIZES.length); i++) {
                winners.add(obj("arenaGrade", grade(i), "challenger", works.get(i)));
            }
            return Book.page(winners, d);
        });
    }

    private JsonObject arena(long id) throws StandInServer.Failure {
        for (JsonObject arena : arenas) {
            if (arena.get("id").getAsLong() == id) {
                return arena;
            }
        }
        throw fail("擂台不存在");
    }

    private JsonObject entry(long id) throws StandInServer.Failure {
        for (JsonObject entry : entries) {
            if (entry.get("id").getAsLong() == id) {
                return entry;
            }
        }
        throw fail("挑战不存在");
    }

    private JsonObject entry(JsonObject arena, long userId) {
        for (JsonObject entry : entries) {
            if (entry.get("arenaId").equals(arena.get("id")) && entry.get("user").getAsLong() == userId) {
                return entry;
            }
        }
        return null;
    }

    /** Whether the arena is past its deadline; the first time it is, the best three works get their prizes. */
    private boolean closed(JsonObject arena) throws StandInServer.Failure {
        if (System.currentTimeMillis() < arena.get("deadline").getAsLong()) {
            return false;
        }
        if (!arena.get("settled").getAsBoolean()) {
            arena.addProperty("settled", true);
            List<JsonObject> works = works(arena, true, 0);
            for (int i = 0; i < Math.min(works.size(), Shop.ARENA_PRIZES.length); i++) {
                long winner = works.get(i).getAsJsonObject("simpleProfile").get("userId").getAsLong();
                book.earn(winner, Shop.ARENA_PRIZES[i]);
                book.alert(winner, null, "system", "你在擂台「" + arena.get("slogan").getAsString() + "」获得了" + Shop.ARENA_GRADES[i]
                        + "，奖励" + Shop.ARENA_PRIZES[i] + "钻石", "diamond", null);
            }
        }
        return true;
    }

    /** The arena's works (entries with content): most upvoted first when ranked, else newest first. */
    private List<JsonObject> works(JsonObject arena, boolean ranked, long viewer) throws StandInServer.Failure {
        List<JsonObject> works = new ArrayList<JsonObject>();
        for (JsonObject entry : entries) {
            if (entry.get("arenaId").equals(arena.get("id")) && entry.has("content")) {
                works.add(work(entry, viewer));
            }
        }
        if (ranked) {
            works.sort((a, b) -> b.get("upvote").getAsInt() - a.get("upvote").getAsInt());
        }
        return works;
    }

    private static JsonObject grade(int i) {
        return obj("name", Shop.ARENA_GRADES[i], "gradeOrder", i + 1, "prize", Shop.ARENA_PRIZES[i] + "钻石");
    }

    /** The ArenaDetailData a viewer sees, without its list of works. */
    private JsonObject view(JsonObject arena, long viewer) throws StandInServer.Failure {
        int challenges = 0, wins = 0;
        JsonArray last = new JsonArray();
        for (JsonObject entry : entries) {
            if (entry.get("arenaId").equals(arena.get("id"))) {
                challenges++;
                wins += "WIN".equals(entry.get("status").getAsString()) ? 1 : 0;
                if (last.size() < 5) {
                    last.add(book.card(entry.get("user").getAsLong()));
                }
            }
        }
        JsonArray grades = new JsonArray();
        for (int i = 0; i < Shop.ARENA_PRIZES.length; i++) {
            grades.add(grade(i));
        }
        JsonObject mine = entry(arena, viewer);
        boolean closed = closed(arena);
        return obj("id", arena.get("id"), "type", arena.get("type"), "slogan", arena.get("slogan"), "desc", arena.get("desc"),
                "cover", "arena_" + arena.get("id") + ".jpg",
                "deadline", arena.get("deadline"), "isClose", closed ? "y" : "n",
                "status", closed ? "FINISH" : mine == null ? "UNCHALLENGE" : mine.has("content") ? "FINISH" : mine.get("status").getAsString(),
                "config", ArenaArea.game(arena.get("game").getAsString()), "challengeCnt", challenges, "successCnt", wins,
                "failCnt", challenges - wins, "lastChallengers", last, "gradeList", grades, "gradeType", "upvote",
                "myResult", mine == null ? null : result(arena, mine));
    }

    /** The ChallengeData of a user's game against the arena: the arena's draw is the initiator's card. */
    private JsonObject result(JsonObject arena, JsonObject entry) throws StandInServer.Failure {
        int status = "WIN".equals(entry.get("status").getAsString()) ? 1 : -1;
        JsonObject challenger = book.card(entry.get("user").getAsLong());
        challenger.addProperty("status", status);
        challenger.add("card", entry.get("card"));
        return obj("id", entry.get("id"), "awardCnt", 0, "config", ArenaArea.game(arena.get("game").getAsString()),
                "challenger", challenger, "initiator", obj("card", entry.get("drawn"), "status", -status));
    }

    /** The ArenaChallengeData a viewer sees. */
    private JsonObject work(JsonObject entry, long viewer) {
        JsonPrimitive me = new JsonPrimitive(viewer);
        JsonArray upvoters = new JsonArray();
        for (JsonElement id : entry.getAsJsonArray("up")) {
            upvoters.add(book.card(id.getAsLong()));
        }
        JsonArray comments = new JsonArray();
        for (JsonElement c : entry.getAsJsonArray("comments")) {
            comments.add(comment(entry, c.getAsJsonObject()));
        }
        return obj("id", entry.get("id"), "challengeTime", entry.get("challengeTime"), "shareCnt", entry.get("shareCnt"),
                "upvote", entry.getAsJsonArray("up").size(), "downvote", entry.getAsJsonArray("down").size(), "upvoteUsers", upvoters,
                "isLike", entry.getAsJsonArray("up").contains(me) ? "y" : "n", "isDownvote", entry.getAsJsonArray("down").contains(me) ? "y" : "n",
                "comments", comments, "contentDto", entry.get("content"), "simpleProfile", book.card(entry.get("user").getAsLong()),
                "desc", entry.get("desc"));
    }

    /** An arena CommentData, with the comment it answers. */
    private JsonObject comment(JsonObject entry, JsonObject comment) {
        JsonObject to = null;
        if (comment.has("toId")) {
            for (JsonElement c : entry.getAsJsonArray("comments")) {
                if (c.getAsJsonObject().get("id").equals(comment.get("toId"))) {
                    to = obj("id", c.getAsJsonObject().get("id"), "profile", book.card(c.getAsJsonObject().get("user").getAsLong()),
                            "content", c.getAsJsonObject().get("content"), "createTime", c.getAsJsonObject().get("createTime"));
                }
            }
        }
        return obj("id", comment.get("id"), "profile", book.card(comment.get("user").getAsLong()), "content", comment.get("content"),
                "createTime", comment.get("createTime"), "commentTo", to);
    }
}
