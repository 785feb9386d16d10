// Part of the backend stand-in (see StandInServer): the tasks a game's winner sets the loser
// (preset or written by the winner), exclusive tasks set on a partner's exclusive tags, fulfilling
// or ignoring them, and reading the answers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class TaskArea implements Area {
    private final Social s;

    TaskArea(State state) {
        this.s = Social.of(state);
    }

    @Override
    public void register(Map<String, StandInServer.Op> ops) {
        ops.put("checkZsTask", (data, session) -> {
            s.me(session);
            JsonObject answer = new JsonObject();
            answer.addProperty("open", exclusiveTags(s.user(data, "toUid")).size() > 0 ? "y" : "n");
            return answer;
        });
        ops.put("queryTaskTags", (data, session) -> {
            JsonObject me = s.me(session);
            if (!"personal".equals(Social.str(data, "type"))) {
                return Social.listOf(Shelf.taskTags());
            }
            JsonObject c = s.conversation(data, me);
            JsonArray tags = new JsonArray();
            for (JsonElement t : exclusiveTags(s.state.profiles.get(Social.other(c, Social.id(me))))) {
                JsonObject tag = new JsonObject();
                tag.addProperty("code", t.getAsJsonObject().get("id").getAsString());
                tag.addProperty("name", t.getAsJsonObject().get("tag").getAsString());
                tags.add(tag);
            }
            return Social.listOf(tags);
        });
        ops.put("queryTasksByCode", (data, session) -> {
            JsonObject me = s.me(session);
            String code = Social.str(data, "code");
            int level = (int) Social.num(data, "level", 1);
            int opValue = Social.str(data, "cid") == null ? 0 : Game.opValue(Social.fulfilCnt(s.conversation(data, me)));
            JsonObject answer = new JsonObject();
            answer.add("userTaskList", tasks(code, level));
            answer.add("systemTaskList", new JsonArray());
            boolean exclusive = code != null && code.matches("\\d+");
            int needed = exclusive ? 8192 : level >= 4 ? 256 : level == 3 ? 32 : level == 2 ? 16 : 0;
            answer.addProperty("status", (opValue & needed) == needed ? "normal" : "no_permission");
            return answer;
        });
        ops.put("queryTagTasks", (data, session) -> {
            s.me(session);
            JsonObject answer = new JsonObject();
            answer.add("tasks", Social.page(tasks(Social.str(data, "taskTag"), 4), data, "start"));
            return answer;
        });
        ops.put("assignTaskNew", (data, session) -> {
            JsonObject me = s.me(session);
            Game game = GameArea.game(s, data, me);
            if (game.phase != Game.Phase.RESULT || game.winner == null || game.winner != Social.id(me)) {
                throw Social.fail("只有赢家可以布置任务");
            }
            JsonObject task;
            long taskId = Social.num(data, "taskId", 0);
            if (taskId > 0) {
                task = preset(taskId);
            } else {
                String desc = Social.str(data, "taskDesc");
                if (desc == null || desc.trim().isEmpty()) {
                    throw Social.fail("INVALID_BUSINESS_PARAM", "请填写任务内容");
                }
                task = new JsonObject();
                task.addProperty("id", s.nextId());
                task.addProperty("desc", desc.trim());
                task.addProperty("level", Social.str(data, "level") == null ? "-1" : Social.str(data, "level"));
                task.addProperty("fulfilType", Social.str(data, "fulfilType") == null ? "text" : Social.str(data, "fulfilType"));
                task.addProperty("diamond", (int) Social.num(data, "diamond", 0));
            }
            return assign(game, task, me);
        });
        ops.put("assignZsTask", (data, session) -> {
            JsonObject me = s.me(session), c = s.conversation(data, me);
            if ((Game.opValue(Social.fulfilCnt(c)) & 8192) == 0) {
                throw Social.fail("一起完成3个游戏任务后开启专属任务");
            }
            for (Game g : s.games.values()) {
                if (g.cid.equals(c.get("cid").getAsString()) && (g.phase == Game.Phase.PLAY || g.phase == Game.Phase.TASK)) {
                    throw Social.fail("YOU_ARE_PLAYING_GAME", "你们正在游戏中");
                }
            }
            JsonObject task = preset(Social.num(data, "taskId", -1));
            boolean tagged = false;
            for (JsonElement t : exclusiveTags(s.state.profiles.get(Social.other(c, Social.id(me))))) {
                tagged |= t.getAsJsonObject().get("id").getAsString().equals(task.get("code").getAsString());
            }
            if (!tagged) {
                throw Social.fail("对方没有开启这个专属标签");
            }
            Game game = new Game(s.nextId(), c.get("cid").getAsString(), Game.EXCLUSIVE, Game.Phase.RESULT);
            s.games.put(game.id, game);
            try {
                return assign(game, task, me);
            } catch (StandInServer.Failure unpaid) {
                s.games.remove(game.id);
                throw unpaid;
            }
        });
        ops.put("fulfilTaskNew", (data, session) -> {
            JsonObject me = s.me(session);
            Game game = doing(data, me);
            if (!data.has("content") || !data.get("content").isJsonObject()) {
                throw Social.fail("INVALID_BUSINESS_PARAM", "请完成任务内容");
            }
            game.answer = data.get("content");
            game.phase = Game.Phase.DONE;
            JsonObject c = s.state.conversations.get(game.cid);
            int fulfilCnt = Social.fulfilCnt(c) + 1;
            c.addProperty("fulfilCnt", fulfilCnt);
            if (fulfilCnt >= 12 && !Social.FRIEND.equals(Social.type(c))) {
                c.addProperty("friendType", Social.FRIEND);
            }
            Social.earn(me, game.task.get("diamond").getAsInt());
            game.read.clear();
            game.read.add(Social.id(me));
            return GameArea.touch(s, c, me);
        });
        ops.put("ignoreTask", (data, session) -> {
            JsonObject me = s.me(session);
            Game game = doing(data, me);
            game.phase = Game.Phase.DONE;
            game.task.addProperty("ignoreReason", Social.str(data, "reason"));
            Social.earn(s.state.profiles.get(game.assigner), game.task.get("diamond").getAsInt());
            game.read.clear();
            game.read.add(Social.id(me));
            return GameArea.touch(s, s.state.conversations.get(game.cid), me);
        });
        // the answer of a task is sent to the assigner as a message whose msgId is the game's id
        ops.put("queryAnswer", (data, session) -> {
            JsonObject me = s.me(session);
            Game game = s.games.get(Social.num(data, "msgId", -1));
            if (game == null || game.answer == null) {
                throw Social.fail("回答不存在");
            }
            if (game.assigner != Social.id(me) && game.doer != Social.id(me)) {
                throw Social.fail("NO_AUTHORIZATION_TO_QUERY", "无权查看");
            }
            return game.answer;
        });
    }

    private JsonObject assign(Game game, JsonObject task, JsonObject me) throws StandInServer.Failure {
        int diamond = task.get("diamond").getAsInt();
        Social.pay(me, diamond);
        game.task = task;
        game.assigner = Social.id(me);
        game.doer = Social.other(s.state.conversations.get(game.cid), Social.id(me));
        game.phase = Game.Phase.TASK;
        game.read.clear();
        game.read.add(Social.id(me));
        return GameArea.touch(s, s.state.conversations.get(game.cid), me);
    }

    private Game doing(JsonObject data, JsonObject me) throws StandInServer.Failure {
        Game game = GameArea.game(s, data, me);
        if (game.phase != Game.Phase.TASK || game.doer != Social.id(me)) {
            throw Social.fail(game.phase == Game.Phase.DONE ? "TASK_BEEN_FINISHED" : "fail", game.phase == Game.Phase.DONE ? "任务已完成" : "没有需要你完成的任务");
        }
        return game;
    }

    /** A user's exclusive tags: the auth tags they chose through `update`. */
    private static JsonArray exclusiveTags(JsonObject user) {
        JsonArray tags = new JsonArray();
        for (JsonElement t : user.has("tags") && user.get("tags").isJsonArray() ? user.getAsJsonArray("tags") : new JsonArray()) {
            if (t.isJsonObject() && t.getAsJsonObject().has("id") && t.getAsJsonObject().get("id").getAsLong() >= 101) {
                tags.add(t);
            }
        }
        return tags;
    }

    /** Preset tasks of a tag code up to a level. */
    private static JsonArray tasks(String code, int level) {
        JsonArray tasks = new JsonArray();
        for (JsonElement t : Shelf.tasks()) {
            JsonObject task = t.getAsJsonObject();
            if (task.get("code").getAsString().equals(code) && task.get("level").getAsInt() <= Math.max(level, 1)) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    private static JsonObject preset(long taskId) throws StandInServer.Failure {
        for (JsonElement t : Shelf.tasks()) {
            if (t.getAsJsonObject().get("id").getAsLong() == taskId) {
                return t.getAsJsonObject();
            }
        }
        throw Social.fail("任务不存在");
    }
}
