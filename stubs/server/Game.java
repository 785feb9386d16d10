// Part of the backend stand-in (see StandInServer): one game of a conversation and the task its
// winner sets (or an exclusive task set outside a game), and how each player sees it
// (PlayingGameData).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class Game {
    /** Cards of a native game: how many and, for finger guessing, which beats which. */
    static final String DICE = "GAME_SZ", FINGER = "GAME_JDSTB", TURNTABLE = "GAME_ZP", EXCLUSIVE = "ZS_TASK";

    enum Phase { PLAY, RESULT, TASK, DONE }

    final long id;
    final String cid;
    final String shortName;
    Phase phase;
    final Map<Long, String> cards = new HashMap<Long, String>();
    Long winner;
    Long assigner;
    Long doer;
    JsonObject task;
    JsonElement answer;
    String evaluate;
    final Set<Long> read = new HashSet<Long>();

    Game(long id, String cid, String shortName, Phase phase) {
        this.id = id;
        this.cid = cid;
        this.shortName = shortName;
        this.phase = phase;
    }

    static int cardCount(String shortName) {
        return DICE.equals(shortName) ? 6 : FINGER.equals(shortName) ? 3 : 10;
    }

    /** Plays a card; once both have played, decides the winner (none on a draw). */
    void play(long player, String card) {
        cards.put(player, card);
        if (cards.size() == 2) {
            Long[] p = cards.keySet().toArray(new Long[0]);
            int a = Integer.parseInt(cards.get(p[0])), b = Integer.parseInt(cards.get(p[1]));
            // finger guessing: 1 beats 2, 2 beats 3, 3 beats 1; the others: the bigger card wins
            int cmp = FINGER.equals(shortName) ? (a == b ? 0 : (a % 3) + 1 == b ? 1 : -1) : Integer.compare(a, b);
            winner = cmp == 0 ? null : cmp > 0 ? p[0] : p[1];
            phase = Phase.RESULT;
        }
    }

    String status(long me) {
        switch (phase) {
            case PLAY:
                return cards.containsKey(me) ? "HISTURN" : cards.isEmpty() ? "START" : "YOURTURN";
            case RESULT:
                return winner == null ? "DRAW" : winner == me ? "WIN" : "LOSE";
            case TASK:
                return doer == me ? "FULFIL" : "WAIT_ANSWER";
            default:
                return "READY";
        }
    }

    private JsonObject display(long player, long me) {
        String card = cards.get(player);
        // the other's card shows only once both have played
        if (card == null || player != me && phase == Phase.PLAY) {
            return null;
        }
        String[] fingers = {"石头", "剪刀", "布"};
        JsonObject display = new JsonObject();
        display.addProperty("type", "text");
        display.addProperty("content", FINGER.equals(shortName) ? fingers[Integer.parseInt(card) - 1]
                : DICE.equals(shortName) ? card + "点" : card);
        return display;
    }

    /** What `me` sees of this game (the `game` part of PlayingGameData). */
    JsonObject view(long me, long other) {
        JsonObject game = new JsonObject();
        game.addProperty("gameId", id);
        game.addProperty("shortName", shortName);
        for (JsonElement config : Catalogue.games()) {
            if (config.getAsJsonObject().get("shortName").getAsString().equals(shortName)) {
                game.add("name", config.getAsJsonObject().get("name"));
            }
        }
        game.addProperty("status", status(me));
        if (task != null) {
            game.add("task", task);
        }
        game.addProperty("winRounds", winner == null ? 0 : winner == me ? 1 : -1);
        game.add("yourDisplay", display(me, me));
        game.add("anotherDisplay", display(other, me));
        return game;
    }

    /** PlayingGameData of a conversation for `me`: its last game, or READY without a game. */
    static JsonObject info(Social social, JsonObject c, JsonObject me) {
        long uid = Social.id(me);
        Game last = null;
        for (Game g : social.games.values()) {
            if (g.cid.equals(c.get("cid").getAsString())) {
                last = g;
            }
        }
        JsonObject info = new JsonObject();
        if (last == null) {
            JsonObject ready = new JsonObject();
            ready.addProperty("status", "READY");
            info.add("game", ready);
        } else {
            info.add("game", last.view(uid, Social.other(c, uid)));
            info.add("task", last.task == null ? JsonNull.INSTANCE : last.task);
            for (JsonElement config : Catalogue.games()) {
                if (config.getAsJsonObject().get("shortName").getAsString().equals(last.shortName)) {
                    info.add("config", config);
                }
            }
            info.addProperty("isRead", last.read.contains(uid) ? "y" : "n");
        }
        int fulfilCnt = Social.fulfilCnt(c);
        info.addProperty("fulfilCnt", fulfilCnt);
        info.addProperty("opValue", opValue(fulfilCnt));
        int friends = 0;
        for (JsonObject mine : social.conversationsOf(uid)) {
            friends += Social.FRIEND.equals(Social.type(mine)) ? 1 : 0;
        }
        info.addProperty("liaoMcnt", friends);
        info.addProperty("balance", Social.diamonds(me));
        return info;
    }

    /** The features a conversation unlocks by tasks fulfilled together (see OpValueUtil). */
    static int opValue(int fulfilCnt) {
        int op = 0;
        op |= fulfilCnt >= 1 ? 2 : 0;              // free write-up tasks
        op |= fulfilCnt >= 3 ? 16 | 8192 | 2048 : 0; // middle tasks, exclusive tasks, bubbles
        op |= fulfilCnt >= 6 ? 32 | 4096 : 0;       // advanced tasks, confession
        op |= fulfilCnt >= 9 ? 256 : 0;             // god tasks
        return op;
    }
}
