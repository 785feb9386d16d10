// Part of the backend stand-in (see StandInServer): popup campaigns computed from the user's state,
// and the update check. System messages (Book.alert, Social.alert) are listed by MatchArea.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static server.Book.fail;
import static server.Book.me;
import static server.Book.need;
import static server.Book.num;
import static server.Book.obj;
import static server.Book.str;

class AlertArea implements Area {
    private static final long SIGN_IN_POPUP = 1, UPGRADE_POPUP = 2;
    /** popups shown: "userId:popupId:day" */
    private final Set<String> shown = new HashSet<String>();
    private Map<String, StandInServer.Op> ops;

    AlertArea(State state) {
    }

    @Override
    public void register(Map<String, StandInServer.Op> ops) {
        this.ops = ops;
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
}
