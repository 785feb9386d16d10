// Part of the backend stand-in (see StandInServer): the Arena tab: diamond challenges (the stake is
// held when published; the winner takes both stakes, a draw gives them back) and the events list.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Book.fail;
import static server.Book.me;
import static server.Book.need;
import static server.Book.num;
import static server.Book.obj;
import static server.Book.str;

class ArenaArea implements Area {
    /** 2: the challenge is still open (MyDiamondChallengeActivity shows no result for it) */
    private static final int OPEN = 2;
    private final Book book;
    /** challenges, newest first: id, game, awardCnt, slogan, createAt, initiator, card, challenger, challengerCard, result */
    private final List<JsonObject> challenges = new ArrayList<JsonObject>();
    /** events: id, title, atDesc, url, seeCount, share */
    private final List<JsonObject> activities = new ArrayList<JsonObject>();

    ArenaArea(State state) {
        this.book = Book.of(state);
        for (String[] at : Shop.ACTIVITIES) {
            // The stand-in serves no web pages: an event opens an empty page.
            activities.add(obj("id", book.nextId(), "title", at[0], "atDesc", at[1], "url", "about:blank", "seeCount", 0, "share", 0));
        }
    }

    @Override
    public void register(Map<String, StandInServer.Op> ops) {
        ops.put("initiate", (d, s) -> {
            long me = me(s);
            JsonObject game = game(str(d, "gameShortName"));
            String card = card(game, str(d, "card"));
            long award = num(d, "awardCnt", 0);
            if (award <= 0) {
                throw fail("请选择挑战的钻石数");
            }
            JsonObject answer = book.spend(s.user, award);
            challenges.add(0, obj("id", book.nextId(), "game", game.get("shortName"), "awardCnt", award, "slogan", str(d, "slogan"),
                    "createAt", System.currentTimeMillis(), "initiator", me, "card", card));
            answer.add("expLevel", book.exp(s.user, (int) award));
            return answer;
        });
        ops.put("queryAllChallenge", (d, s) -> {
            long me = me(s);
            List<JsonObject> open = new ArrayList<JsonObject>();
            for (JsonObject c : challenges) {
                if (!c.has("challenger") && c.get("initiator").getAsLong() != me) {
                    open.add(view(c, me));
                }
            }
            return Book.page(open, d);
        });
        ops.put("queryMyChallenge", (d, s) -> {
            long me = me(s);
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject c : challenges) {
                if (c.get("initiator").getAsLong() == me || (c.has("challenger") && c.get("challenger").getAsLong() == me)) {
                    mine.add(view(c, me));
                }
            }
            return Book.page(mine, d);
        });
        ops.put("challenge", (d, s) -> {
            long me = me(s);
            JsonObject c = null;
            for (JsonObject one : challenges) {
                c = one.get("id").getAsLong() == need(d, "id") ? one : c;
            }
            if (c == null) {
                throw fail("挑战不存在");
            }
            if (c.has("challenger")) {
                throw fail("这个挑战已经被别人抢先了");
            }
            long initiator = c.get("initiator").getAsLong(), award = c.get("awardCnt").getAsLong();
            if (initiator == me) {
                throw fail("不能挑战自己");
            }
            JsonObject game = game(c.get("game").getAsString());
            String card = card(game, str(d, "card"));
            book.spend(s.user, award);
            int result = result(game.get("shortName").getAsString(), card, c.get("card").getAsString());
            c.addProperty("challenger", me);
            c.addProperty("challengerCard", card);
            c.addProperty("result", result);
            book.earn(result > 0 ? me : initiator, result == 0 ? award : 2 * award);
            if (result == 0) {
                book.earn(me, award);
            }
            String name = str(s.user, "nickName");
            book.alert(initiator, me, "challenge", (name == null ? "有人" : name) + "接受了你的" + award + "钻石挑战，"
                    + (result < 0 ? "你赢了" : result > 0 ? "你输了" : "平局"), "my_challenge", null);
            JsonObject answer = view(c, me);
            answer.addProperty("balance", Book.balance(s.user));
            answer.add("expLevel", book.exp(s.user, (int) award));
            return answer;
        });
        ops.put("queryGameList", (d, s) -> {
            me(s);
            List<JsonObject> games = new ArrayList<JsonObject>();
            for (JsonElement game : Catalogue.games()) {
                games.add(game.getAsJsonObject());
            }
            return Book.page(games, d);
        });
        ops.put("atList", (d, s) -> {
            me(s);
            return Book.list("list", activities, d);
        });
        ops.put("atClick", (d, s) -> {
            me(s);
            JsonObject at = activity(need(d, "id"));
            at.addProperty("seeCount", at.get("seeCount").getAsInt() + 1);
            return at;
        });
    }

    private JsonObject activity(long id) throws StandInServer.Failure {
        for (JsonObject at : activities) {
            if (at.get("id").getAsLong() == id) {
                return at;
            }
        }
        throw fail("活动不存在");
    }

    /** The game's configuration, as synchGameConfig hands it out. */
    static JsonObject game(String shortName) throws StandInServer.Failure {
        for (JsonElement config : Catalogue.games()) {
            if (config.getAsJsonObject().get("shortName").getAsString().equals(shortName)) {
                return config.getAsJsonObject();
            }
        }
        throw fail("游戏不存在");
    }

    /** The highest card of a game: dice 6, finger-guessing 3 (1 rock, 2 scissors, 3 paper), turntable 10. */
    static int top(String game) {
        return "GAME_JDSTB".equals(game) ? 3 : "GAME_ZP".equals(game) ? 10 : 6;
    }

    static String card(JsonObject game, String card) throws StandInServer.Failure {
        int value;
        try {
            value = Integer.parseInt(String.valueOf(card));
        } catch (NumberFormatException e) {
            throw fail("出牌无效");
        }
        if (value < 1 || value > top(game.get("shortName").getAsString())) {
            throw fail("出牌无效");
        }
        return String.valueOf(value);
    }

    /** 1 when card a beats card b, -1 when it loses, 0 for a draw. */
    static int result(String game, String a, String b) {
        int x = Integer.parseInt(a), y = Integer.parseInt(b);
        if ("GAME_JDSTB".equals(game)) {
            return x == y ? 0 : y == x % 3 + 1 ? 1 : -1;
        }
        return Integer.compare(x, y);
    }

    /** The ChallengeData a viewer sees: the initiator's card stays hidden while the challenge is open. */
    private JsonObject view(JsonObject c, long viewer) throws StandInServer.Failure {
        boolean done = c.has("challenger");
        int result = done ? c.get("result").getAsInt() : OPEN;
        long initiator = c.get("initiator").getAsLong();
        JsonObject first = book.card(initiator);
        first.addProperty("status", done ? -result : OPEN);
        if (done || initiator == viewer) {
            first.add("card", c.get("card"));
        }
        JsonObject second = null;
        if (done) {
            second = book.card(c.get("challenger").getAsLong());
            second.addProperty("status", result);
            second.add("card", c.get("challengerCard"));
        }
        return obj("id", c.get("id"), "awardCnt", c.get("awardCnt"), "slogan", c.get("slogan"), "createAt", c.get("createAt"),
                "config", game(c.get("game").getAsString()), "initiator", first, "challenger", second);
    }
}
