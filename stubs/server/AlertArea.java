// Part of the backend stand-in (see StandInServer): system messages (made by the other areas:
// follows, gifts, hearts and comments, challenges, verification, withdrawals) grouped by kind,
// popup campaigns computed from the user's state, and the update check.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Book.fail;
import static server.Book.me;
import static server.Book.need;
import static server.Book.num;
import static server.Book.obj;
import static server.Book.str;

class AlertArea implements Area {
    /** kinds of system messages: type, name */
    private static final String[][] KINDS = {
            {"system", "系统消息"}, {"follow", "新的关注"}, {"gift", "收到的礼物"}, {"heart", "表白与评论"}, {"challenge", "钻石挑战"}};
    private static final long SIGN_IN_POPUP = 1, UPGRADE_POPUP = 2;
    private final Book book;
    /** popups shown: "userId:popupId:day" */
    private final Set<String> shown = new HashSet<String>();
    private Map<String, StandInServer.Op> ops;

    AlertArea(State state) {
        this.book = Book.of(state);
    }

    @Override
    public void register(Map<String, StandInServer.Op> ops) {
        this.ops = ops;
        ops.put("queryMsg", (d, s) -> {
            long me = me(s);
            String type = str(d, "type");
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject alert : book.alerts) {
                if (alert.get("to").getAsLong() == me && (type == null || type.equals(alert.get("type").getAsString()))) {
                    list.add(view(alert));
                }
            }
            return Book.list("list", list, d);
        });
        ops.put("readMsg", (d, s) -> {
            long me = me(s), id = need(d, "id");
            for (JsonObject alert : book.alerts) {
                if (alert.get("id").getAsLong() == id && alert.get("to").getAsLong() == me) {
                    alert.addProperty("isRead", "y");
                    return null;
                }
            }
            throw fail("消息不存在");
        });
        ops.put("atMsgView", (d, s) -> {
            long me = me(s);
            JsonArray list = new JsonArray();
            for (String[] kind : KINDS) {
                JsonObject latest = null;
                int unread = 0;
                for (JsonObject alert : book.alerts) {
                    if (alert.get("to").getAsLong() == me && kind[0].equals(alert.get("type").getAsString())) {
                        latest = latest == null ? alert : latest;
                        unread += "n".equals(alert.get("isRead").getAsString()) ? 1 : 0;
                    }
                }
                if (latest != null) {
                    JsonArray subTypes = new JsonArray();
                    subTypes.add(kind[0]);
                    list.add(obj("msgView", latest.get("message"), "lastMsgTime", latest.get("createAt"), "unReadCnt", unread,
                            "senderProfile", latest.has("from") ? book.card(latest.get("from").getAsLong()) : null,
                            "config", obj("type", kind[0], "name", kind[1], "subTypes", subTypes)));
                }
            }
            return obj("list", list);
        });
        ops.put("queryPopups", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            long me = me(s), today = System.currentTimeMillis() / Book.DAY;
            JsonObject popup = null;
            if (user.has("upgradeUnread")) {
                popup = obj("id", UPGRADE_POPUP, "type", "dialog", "title", "恭喜你升到了Lv" + Book.level(user),
                        "desc", "等级越高，提现和返利比例越高", "buttons", buttons("知道了", "read"));
            } else if (num(user, "signInDay", -1) != today) {
                popup = obj("id", SIGN_IN_POPUP, "type", "dialog", "title", "今日签到可领" + Shop.SIGN_IN_AWARD + "钻石",
                        "desc", "连续签到，经验值不断", "buttons", buttons("以后再说", null, "签到", "sign_in"));
            }
            if (popup == null || !shown.add(me + ":" + popup.get("id").getAsLong() + ":" + today)) {
                return null;
            }
            return popup;
        });
        ops.put("doPopups", (d, s) -> {
            me(s);
            long id = need(d, "id");
            String value = String.valueOf(str(d, "value"));
            if (id == SIGN_IN_POPUP && "sign_in".equals(value)) {
                return this.ops.get("signIn").answer(new JsonObject(), s);
            }
            if (id == UPGRADE_POPUP && "read".equals(value)) {
                return this.ops.get("readUpgradeInfo").answer(new JsonObject(), s);
            }
            throw fail("弹窗不存在");
        });
        ops.put("checkUpdate", (d, s) -> {
            // No newer package is published on the stand-in: the installed version is the latest.
            return obj("update", "n", "force", "n", "delta", false, "updateLog", "已是最新版本");
        });
    }

    /** Popup buttons from label/value pairs; a null value is a button the app handles alone. */
    private static JsonArray buttons(String... labelsAndValues) {
        JsonArray buttons = new JsonArray();
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            buttons.add(obj("label", labelsAndValues[i], "value", labelsAndValues[i + 1],
                    "scene", labelsAndValues[i + 1] == null ? "CLIENT" : "SERVER"));
        }
        return buttons;
    }

    private JsonObject view(JsonObject alert) {
        return obj("id", alert.get("id"), "route", alert.get("route"), "isRead", alert.get("isRead"), "message", alert.get("message"),
                "createAt", alert.get("createAt"), "senderProfile", alert.has("from") ? book.card(alert.get("from").getAsLong()) : null);
    }
}
