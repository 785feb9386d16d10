// Part of the backend stand-in (see StandInServer): the charts, computed from the log of events:
// charm (diamonds received in gifts and hearts), rich (diamonds given), cp (diamonds between two
// users) and popular (follows gained), each over a day, a week or a month; and a user's CP list.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Book.fail;
import static server.Book.me;
import static server.Book.num;
import static server.Book.obj;
import static server.Book.str;

class RankArea implements Area {
    private static final List<String> TYPES = Arrays.asList("day", "week", "month");
    private static final String[] INTIMACY_TAGS = {"初识", "好友", "知己", "挚爱"};
    private final Book book;

    RankArea(State state) {
        this.book = Book.of(state);
    }

    @Override
    public void register(Map<String, StandInServer.Op> ops) {
        ops.put("queryChartList", (d, s) -> {
            me(s);
            JsonArray charts = new JsonArray();
            for (String[] chart : Shop.CHARTS) {
                charts.add(chart(chart[0]));
            }
            return obj("count", charts.size(), "chartList", charts);
        });
        ops.put("queryChartByCt", (d, s) -> {
            me(s);
            return chart(String.valueOf(str(d, "ct")));
        });
        ops.put("queryRank", (d, s) -> {
            long me = me(s);
            String category = String.valueOf(str(d, "category")), type = String.valueOf(str(d, "type"));
            String[] chart = Shop.chart(category);
            if (!TYPES.contains(type)) {
                throw fail("榜单周期不存在");
            }
            List<JsonObject> rows = rows(category, type);
            JsonObject mine = obj("rank", 0, "statValue", 0, "rankDesc", "暂未上榜");
            for (JsonObject row : rows) {
                boolean own = "cp".equals(category)
                        ? row.getAsJsonObject("user1").get("userId").getAsLong() == me || row.getAsJsonObject("user2").get("userId").getAsLong() == me
                        : row.get("userId").getAsLong() == me;
                if (own && mine.get("rank").getAsInt() == 0) {
                    mine = obj("rank", row.get("rank"), "statValue", row.get("statValue"), "rankDesc", row.get("rankDesc"));
                }
            }
            return obj("category", category, "type", type, "alertDesc", chart[1] + "按" + period(type) + "的数据实时计算",
                    "myRank", mine, "rankList", Book.page(rows, d));
        });
        ops.put("cpList", (d, s) -> {
            long who = num(d, "toUid", me(s));
            book.user(who);
            Map<Long, Integer> partners = new HashMap<Long, Integer>();
            for (JsonObject e : book.events) {
                long from = e.get("from").getAsLong(), to = e.get("to").getAsLong();
                if (!"follow".equals(e.get("kind").getAsString()) && (from == who || to == who)) {
                    partners.merge(from == who ? to : from, e.get("value").getAsInt(), Integer::sum);
                }
            }
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (Map.Entry<Long, Integer> p : sorted(partners)) {
                int value = p.getValue();
                list.add(obj("profile", book.card(p.getKey()), "ourIntimacy", value,
                        "intimacyTag", INTIMACY_TAGS[value < 10 ? 0 : value < 100 ? 1 : value < 1000 ? 2 : 3]));
            }
            return Book.list("list", list, d);
        });
    }

    private static String period(String type) {
        return "day".equals(type) ? "今日" : "week".equals(type) ? "近7天" : "近30天";
    }

    private JsonObject chart(String category) throws StandInServer.Failure {
        String[] chart = Shop.chart(category);
        JsonArray typeList = new JsonArray();
        TYPES.forEach(typeList::add);
        List<JsonObject> rows = rows(category, TYPES.get(0));
        JsonArray winners = new JsonArray();
        for (int i = 0; i < Math.min(3, rows.size()); i++) {
            winners.add(rows.get(i));
        }
        int position = 0;
        while (!Shop.CHARTS[position][0].equals(category)) {
            position++;
        }
        return obj("category", category, "name", chart[1], "displayType", chart[2], "typeList", typeList,
                "position", position, "winners", winners,
                "cover", rows.isEmpty() ? null : rows.get(0).get("avatar"));
    }

    /** The chart's rows, best first, of the users (or pairs, for cp) with a positive value in the period. */
    private List<JsonObject> rows(String category, String type) {
        long since = "day".equals(type) ? System.currentTimeMillis() / Book.DAY * Book.DAY
                : System.currentTimeMillis() - ("week".equals(type) ? 7 : 30) * Book.DAY;
        Map<String, Integer> values = new LinkedHashMap<String, Integer>();
        for (JsonObject e : book.events) {
            String kind = e.get("kind").getAsString();
            long from = e.get("from").getAsLong(), to = e.get("to").getAsLong();
            if (e.get("time").getAsLong() < since || ("popular".equals(category) != "follow".equals(kind))) {
                continue;
            }
            String key = "cp".equals(category) ? Math.min(from, to) + ":" + Math.max(from, to)
                    : String.valueOf("rich".equals(category) ? from : to);
            values.merge(key, e.get("value").getAsInt(), Integer::sum);
        }
        String unit = "charm".equals(category) ? "魅力值 " : "rich".equals(category) ? "贡献值 " : "cp".equals(category) ? "甜蜜值 " : "人气 ";
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Map.Entry<String, Integer> v : sorted(values)) {
            if (v.getValue() <= 0) {
                continue;
            }
            JsonObject row;
            if ("cp".equals(category)) {
                String[] pair = v.getKey().split(":");
                row = obj("user1", book.card(Long.parseLong(pair[0])), "user2", book.card(Long.parseLong(pair[1])));
            } else {
                JsonObject user = book.card(Long.parseLong(v.getKey()));
                row = obj("userId", user.get("userId"), "avatar", user.get("avatar"), "imageUrl", user.get("avatar"),
                        "nickName", user.get("nickName"), "sex", user.get("sex"), "myLevel", String.valueOf(Book.level(user)),
                        "isOnline", user.get("isOnline"));
            }
            row.addProperty("rank", rows.size() + 1);
            row.addProperty("rankType", category);
            row.addProperty("statValue", v.getValue());
            row.addProperty("rankDesc", unit + v.getValue());
            rows.add(row);
        }
        return rows;
    }

    private static <K> List<Map.Entry<K, Integer>> sorted(Map<K, Integer> values) {
        List<Map.Entry<K, Integer>> list = new ArrayList<Map.Entry<K, Integer>>(values.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        return list;
    }
}
