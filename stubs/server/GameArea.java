// Part of the backend stand-in (see StandInServer): the mini-games two chat partners play (dice,
// finger guessing, turntable): choosing, starting, playing, reading and rating.
package server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

class GameArea implements Area {
    private final Social s;
    private final Random random = new Random();

    GameArea(State state) {
        this.s = Social.of(state);
    }

    @Override
    public void register(Map<String, StandInServer.Op> ops) {
        ops.put("queryGameConfig", (data, session) -> {
            JsonObject me = s.me(session);
            if (Social.str(data, "cid") != null) {
                s.conversation(data, me);
            }
            JsonObject answer = new JsonObject();
            answer.add("configs", Catalogue.games());
            return answer;
        });
        ops.put("createGameNew", (data, session) -> {
            JsonObject me = s.me(session), c = s.conversation(data, me);
            String shortName = Social.str(data, "shortName");
            if (Social.CREATE.equals(Social.type(c))) {
                throw Social.fail("对方还没有接受邀请");
            }
            if (!Game.DICE.equals(shortName) && !Game.FINGER.equals(shortName) && !Game.TURNTABLE.equals(shortName)) {
                throw Social.fail("INVALID_BUSINESS_PARAM", "游戏不存在");
            }
            Game last = current(c);
            if (last != null && (last.phase == Game.Phase.PLAY || last.phase == Game.Phase.TASK)) {
                throw Social.fail("YOU_ARE_PLAYING_GAME", "对方已经开始了游戏");
            }
            Game game = new Game(s.nextId(), c.get("cid").getAsString(), shortName, Game.Phase.PLAY);
            game.read.add(Social.id(me));
            s.games.put(game.id, game);
            return touch(c, me);
        });
        ops.put("playGameNew", (data, session) -> {
            JsonObject me = s.me(session);
            Game game = game(s, data, me);
            if (game.phase != Game.Phase.PLAY || game.cards.containsKey(Social.id(me))) {
                throw Social.fail(game.phase != Game.Phase.PLAY ? "游戏已结束" : "你已经出过招了");
            }
            int n = Game.cardCount(game.shortName);
            String card = "y".equals(Social.str(data, "random")) ? String.valueOf(random.nextInt(n) + 1) : Social.str(data, "card");
            if (card == null || !card.matches("\\d+") || Integer.parseInt(card) < 1 || Integer.parseInt(card) > n) {
                throw Social.fail("INVALID_BUSINESS_PARAM", "出招不正确");
            }
            game.play(Social.id(me), card);
            game.read.clear();
            game.read.add(Social.id(me));
            return touch(s.state.conversations.get(game.cid), me);
        });
        ops.put("readAlert", (data, session) -> {
            JsonObject me = s.me(session);
            game(s, data, me).read.add(Social.id(me));
            return null;
        });
        ops.put("evaluateNew", (data, session) -> {
            JsonObject me = s.me(session);
            Game game = game(s, data, me);
            String evaluate = Social.str(data, "evaluate");
            if (game.answer == null || game.assigner == null || game.assigner != Social.id(me) || game.evaluate != null) {
                throw Social.fail(game.evaluate != null ? "已经评价过了" : "没有可以评价的回答");
            }
            if (!"1".equals(evaluate) && !"2".equals(evaluate) && !"3".equals(evaluate)) {
                throw Social.fail("INVALID_BUSINESS_PARAM", "评价不正确");
            }
            game.evaluate = evaluate;
            JsonObject doer = s.state.profiles.get(game.doer);
            if ("3".equals(evaluate) && Game.EXCLUSIVE.equals(game.shortName)) {
                // three bad ratings of exclusive answers ban the answerer's exclusive tasks
                int bad = (doer.has("badEvaluations") ? doer.get("badEvaluations").getAsInt() : 0) + 1;
                doer.addProperty("badEvaluations", bad);
                if (bad >= 3) {
                    JsonObject lock = new JsonObject();
                    lock.addProperty("leftTime", Social.DAY);
                    lock.addProperty("openDiamond", Shelf.UNBAN_PRICE);
                    lock.addProperty("desc", "您的专属任务差评过多");
                    doer.add("lock", lock);
                }
            }
            return null;
        });
        ops.put("queryEvaluateNew", (data, session) -> {
            Game game = game(s, data, s.me(session));
            if (game.evaluate == null) {
                return null;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("gameId", game.id);
            answer.addProperty("evaluate", game.evaluate);
            return answer;
        });
    }

    /** The last game of a conversation, or null. */
    Game current(JsonObject c) {
        Game last = null;
        for (Game g : s.games.values()) {
            last = g.cid.equals(c.get("cid").getAsString()) ? g : last;
        }
        return last;
    }

    /** The game the request names, when the user plays in it. */
    static Game game(Social s, JsonObject data, JsonObject me) throws StandInServer.Failure {
        Game game = s.games.get(Social.num(data, "gameId", -1));
        if (game == null || !Social.member(s.state.conversations.get(game.cid), Social.id(me))) {
            throw Social.fail("游戏不存在");
        }
        return game;
    }

    /** Marks the conversation changed and answers its PlayingGameData for the user. */
    static JsonObject touch(Social s, JsonObject c, JsonObject me) {
        c.addProperty("gmtModified", System.currentTimeMillis());
        return Game.info(s, c, me);
    }

    private JsonObject touch(JsonObject c, JsonObject me) {
        return touch(s, c, me);
    }
}
