// Part of the backend stand-in (see StandInServer): the server-side configuration that the app shows
// as server-defined content: gifts, diamond packages, VIP cards, exchange rates, levels, free awards,
// charts, events, interests and popup campaigns.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Shop {
    /** gifts, the one catalogue (getItems, giveGift, hearts): id, name, price in diamonds (0: a free
     *  gift, limited by the user's freeGiftCnt) */
    private static final Object[][] GIFTS = {
            {101L, "玫瑰", 0}, {102L, "棒棒糖", 1}, {103L, "巧克力", 5}, {104L, "香水", 10},
            {105L, "钻戒", 52}, {106L, "跑车", 99}};
    /** diamond packages: id, diamonds, price in fen */
    private static final long[][] COINS = {{201, 60, 600}, {202, 300, 3000}, {203, 980, 9800}, {204, 1980, 19800}};
    /** VIP cards: id, name, days, price in fen, price in diamonds */
    private static final Object[][] VIPS = {
            {301L, "VIP月卡", 30, 3000, 300}, {302L, "VIP季卡", 90, 8000, 800}, {303L, "VIP年卡", 365, 28800, 2880}};
    private static final String[][] VIP_PRIVILEGES = {
            {"专属标识", "vip_badge"}, {"阅后即焚", "burn_after_reading"}, {"上线提醒", "online_alert"}, {"优先推荐", "green_channel"}};
    /** experience needed for each level */
    private static final int[] LEVELS = {0, 100, 300, 600, 1000, 1500, 2100, 2800, 3600, 4500};
    /** from this level on a user may take tasks one level higher */
    static final int TASK_LEVEL_UP = 5;
    private static final String[] LEVEL_NAMES = {"萌新", "初识", "相知", "默契", "知己", "挚友", "心动", "倾心", "灵犀", "传说"};
    /** free awards: type, diamonds */
    static final Object[][] AWARDS = {{"complete_info", 10}, {"auth", 20}, {"moments", 5}, {"wechat", 5}, {"qq", 5}, {"weibo", 5}};
    static final int INVITE_AWARD = 10, SHARE_AWARD = 5, SIGN_IN_AWARD = 2, PICTURE_PRICE = 10, USER_INFO_PRICE = 10, CS_TIME_PRICE = 10;
    /** charts: category, name, displayType */
    static final String[][] CHARTS = {
            {"charm", "魅力榜", "text"}, {"rich", "土豪榜", "text"}, {"cp", "甜蜜榜", "double_text"}, {"popular", "人气榜", "image"}};
    /** events (the Arena tab): title, description, page */
    static final String[][] ACTIVITIES = {
            {"表白墙", "用礼物向心动的TA表白，置顶展示", "heart_wall"}, {"钻石挑战", "发起小游戏挑战，赢取钻石", "challenge"}};
    /** arenas (contests): type of the work asked for, slogan, description */
    static final String[][] ARENAS = {
            {"text", "用一句话夸夸你自己", "先和擂主比一局小游戏，再交上你的作品，点赞最多的前三名获得钻石"},
            {"image", "晒出你最美的一张照片", "先和擂主比一局小游戏，再交上你的作品，点赞最多的前三名获得钻石"},
            {"audio", "唱一段你最喜欢的歌", "先和擂主比一局小游戏，再交上你的作品，点赞最多的前三名获得钻石"}};
    /** prizes of an arena's first three works, in diamonds */
    static final int[] ARENA_PRIZES = {100, 50, 20};
    static final String[] ARENA_GRADES = {"冠军", "亚军", "季军"};
    static final String[][] INTERESTS = {
            {"music", "音乐"}, {"movie", "电影"}, {"travel", "旅行"}, {"food", "美食"}, {"sport", "运动"},
            {"game", "游戏"}, {"reading", "阅读"}, {"photo", "摄影"}, {"pet", "宠物"}, {"dance", "舞蹈"}};

    private Shop() {
    }

    static JsonObject gift(long id) throws StandInServer.Failure {
        for (Object[] g : GIFTS) {
            if ((Long) g[0] == id) {
                return Book.obj("id", g[0], "name", g[1], "price", g[2], "coinPrice", g[2], "currentPrice", g[2], "canBuy", "y");
            }
        }
        throw Book.fail("礼物不存在");
    }

    static List<JsonObject> gifts() throws StandInServer.Failure {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Object[] g : GIFTS) {
            list.add(gift((Long) g[0]));
        }
        return list;
    }

    static List<JsonObject> coins() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (long[] c : COINS) {
            list.add(Book.obj("id", c[0], "name", c[1] + "钻石", "coinPrice", c[1], "price", c[2], "wechatPrice", c[2],
                    "currentPrice", c[2], "canBuy", "y"));
        }
        return list;
    }

    static List<JsonObject> vips() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Object[] v : VIPS) {
            list.add(Book.obj("id", v[0], "name", v[1], "days", v[2], "price", v[3], "wechatPrice", v[3],
                    "currentPrice", v[3], "coinPrice", v[4], "canBuy", "y"));
        }
        return list;
    }

    static JsonArray vipPrivileges() {
        JsonArray list = new JsonArray();
        for (String[] p : VIP_PRIVILEGES) {
            list.add(Book.obj("title", p[0], "icon", p[1]));
        }
        return list;
    }

    /** Any item the app can charge for: a diamond package or a VIP card. */
    static JsonObject chargeable(long id) throws StandInServer.Failure {
        List<JsonObject> all = coins();
        all.addAll(vips());
        for (JsonObject item : all) {
            if (item.get("id").getAsLong() == id) {
                return item;
            }
        }
        throw Book.fail("商品不存在");
    }

    /** Gift -> diamond exchange: 5 gifts give 4 times the gift's price (80% of its value). */
    static JsonObject exchange(JsonObject gift) {
        int price = gift.get("price").getAsInt();
        return Book.obj("exchangeId", 400 + gift.get("id").getAsLong(), "gift", gift,
                "item", Book.obj("id", 0, "name", "钻石"), "exchangeRate", "5:" + price * 4, "discount", 0.8,
                "desc", "按礼物价值的80%兑换成钻石");
    }

    static int levelOf(int exp) {
        int level = 1;
        while (level < LEVELS.length && exp >= LEVELS[level]) {
            level++;
        }
        return level;
    }

    static int nextExp(int level) {
        return level < LEVELS.length ? LEVELS[level] : LEVELS[LEVELS.length - 1];
    }

    static String levelName(int level) {
        return LEVEL_NAMES[level - 1];
    }

    /** Withdraw ratio (percent of the gifts' value paid out) for a level. */
    static int txRatio(int level) {
        return 40 + 3 * (level - 1);
    }

    /** Rebate ratio (percent of diamonds returned on gifts given) for a level. */
    static int flRatio(int level) {
        return level - 1;
    }

    static JsonObject level(int level, int exp) {
        return Book.obj("curLevel", level, "curExp", exp, "curLevelName", levelName(level), "nextLevelExp", nextExp(level));
    }

    static JsonObject upgrade(int level, int exp) {
        JsonObject upgrade = level(level, exp);
        upgrade.addProperty("txRatio1", txRatio(level - 1));
        upgrade.addProperty("txRatio2", txRatio(level));
        upgrade.addProperty("flRatio1", flRatio(level - 1));
        upgrade.addProperty("flRatio2", flRatio(level));
        upgrade.add("privilege", privileges(level));
        return upgrade;
    }

    /** The privileges of a level: withdraw and rebate ratios (GradeActivity shows title as the percent). */
    static JsonArray privileges(int level) {
        JsonArray list = new JsonArray();
        list.add(Book.obj("title", String.valueOf(txRatio(level)), "icon", "tx"));
        list.add(Book.obj("title", String.valueOf(flRatio(level)), "icon", "fl"));
        if (level >= TASK_LEVEL_UP) {
            list.add(Book.obj("title", "任务等级+1", "icon", "task"));
        }
        return list;
    }

    static int award(String type) throws StandInServer.Failure {
        for (Object[] a : AWARDS) {
            if (a[0].equals(type)) {
                return (Integer) a[1];
            }
        }
        throw Book.fail("没有这个奖励");
    }

    static String[] chart(String category) throws StandInServer.Failure {
        for (String[] c : CHARTS) {
            if (c[0].equals(category)) {
                return c;
            }
        }
        throw Book.fail("榜单不存在");
    }
}
