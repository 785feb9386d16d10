// Part of the backend stand-in (see StandInServer): the server-defined content the match, chat,
// game and task areas hand out (home banners and pins, discover entries, tags, preset tasks).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Shelf {
    static final String ROUTE = "sylarix://router?type=";
    /** diamonds to lift a ban on exclusive tasks */
    static final int UNBAN_PRICE = 30;

    private static final String[][] PINS = {
            {"有奖\"撩\"", "带新人撩聊，一起拿奖励", ""},
            {"在线\"撩\"", "在线的女生正在等你", ""},
            {"排队配对", "排队等待系统为你配对", ROUTE + "pairing"}};
    private static final String[][] DISCOVER = {
            {"幸运魔法", "阿尔法", "希望曙光", "伏维尔女神", "梯爱修女", "毒药狂徒", "慌乱先锋", "生命导弹", "罗瑟琳王妃"}};
    private static final String[] IMPRESSIONS = {"温柔", "幽默", "有趣", "高冷", "靠谱", "话痨", "文艺", "阳光"};
    private static final String[] EXCLUSIVE_TAGS = {"唱歌", "自拍", "美食", "旅行", "运动", "电影", "读书", "宠物", "游戏", "音乐", "摄影", "星座"};
    /** preset task tags: code, name; tasks: code, level, fulfilType, diamond, desc */
    private static final String[][] TASK_TAGS = {{"truth", "真心话"}, {"dare", "大冒险"}, {"voice", "声音"}};
    private static final String[][] TASKS = {
            {"truth", "1", "text", "0", "说说你的初恋"},
            {"truth", "2", "text", "2", "你做过最疯狂的事是什么"},
            {"truth", "3", "text", "5", "你最想和我一起做的事"},
            {"dare", "1", "image", "0", "拍一张你现在的窗外"},
            {"dare", "2", "image", "3", "发一张你的自拍"},
            {"dare", "4", "image", "10", "拍一张你最喜欢的角落"},
            {"voice", "1", "audio", "0", "用语音说一句晚安"},
            {"voice", "3", "audio", "5", "唱一句你最喜欢的歌"}};

    private Shelf() {
    }

    static JsonObject item(String name, String icon, String desc, String uri) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("icon", icon);
        item.addProperty("itemDesc", desc);
        item.addProperty("uri", uri);
        return item;
    }

    static JsonArray banners() {
        JsonArray banners = new JsonArray();
        JsonObject banner = new JsonObject();
        banner.addProperty("uri", ROUTE + "select_game");
        banner.addProperty("category", "game");
        banners.add(banner);
        return banners;
    }

    static JsonArray pins() {
        JsonArray pins = new JsonArray();
        for (String[] pin : PINS) {
            JsonObject item = item(pin[0], null, pin[1], pin[2]);
            item.addProperty("category", "pin");
            pins.add(item);
        }
        return pins;
    }

    /** The discover categories with their items (category code: position from 1). */
    static JsonObject luckCategory() {
        JsonObject category = new JsonObject();
        category.addProperty("style", "list");
        category.addProperty("categoryName", DISCOVER[0][0]);
        JsonArray items = new JsonArray();
        for (int i = 1; i < DISCOVER[0].length; i++) {
            items.add(item(DISCOVER[0][i], null, null, ROUTE + "luck&data=" + encode("{\"category\":\"" + i + "\"}")));
        }
        category.add("items", items);
        return category;
    }

    static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException impossible) {
            throw new IllegalStateException(impossible);
        }
    }

    /** Tags of a kind (impression / auth), ids from 1 (impressions) or 101 (auth). */
    static JsonArray tags(String type) {
        boolean auth = "auth".equals(type);
        JsonArray tags = new JsonArray();
        String[] names = auth ? EXCLUSIVE_TAGS : IMPRESSIONS;
        for (int i = 0; i < names.length; i++) {
            JsonObject tag = new JsonObject();
            tag.addProperty("id", (auth ? 101 : 1) + i);
            tag.addProperty("tag", names[i]);
            tags.add(tag);
        }
        return tags;
    }

    static JsonArray taskTags() {
        JsonArray tags = new JsonArray();
        for (String[] t : TASK_TAGS) {
            JsonObject tag = new JsonObject();
            tag.addProperty("code", t[0]);
            tag.addProperty("name", t[1]);
            tags.add(tag);
        }
        return tags;
    }

    /** Preset tasks (ids from 1); an exclusive tag (id >= 101) has one task of each fulfil type. */
    static JsonArray tasks() {
        JsonArray tasks = new JsonArray();
        for (int i = 0; i < TASKS.length; i++) {
            tasks.add(task(i + 1, TASKS[i][0], TASKS[i][1], TASKS[i][2], Integer.parseInt(TASKS[i][3]), TASKS[i][4]));
        }
        String[] types = {"text", "image", "audio"};
        String[] asks = {"聊聊你的%s", "发一张和%s有关的照片", "用语音说说你的%s"};
        for (int t = 0; t < EXCLUSIVE_TAGS.length; t++) {
            for (int k = 0; k < types.length; k++) {
                tasks.add(task(1000 + t * 10 + k, String.valueOf(101 + t), "3", types[k], 5, String.format(asks[k], EXCLUSIVE_TAGS[t])));
            }
        }
        return tasks;
    }

    private static JsonObject task(long id, String code, String level, String fulfilType, int diamond, String desc) {
        JsonObject task = new JsonObject();
        task.addProperty("id", id);
        task.addProperty("code", code);
        task.addProperty("level", level);
        task.addProperty("fulfilType", fulfilType);
        task.addProperty("diamond", diamond);
        task.addProperty("desc", desc);
        task.addProperty("shortDesc", desc);
        task.addProperty("isNew", "false");
        task.addProperty("isHot", "false");
        return task;
    }

    /** Names of the system message kinds (atMsgView). */
    static String alertName(String type) {
        switch (type) {
            case "invite": return "邀请";
            case "gift": return "礼物";
            case "follow": return "关注";
            case "impression": return "印象";
            case "heart": return "表白与评论";
            case "challenge": return "钻石挑战";
            default: return "系统消息";
        }
    }
}
