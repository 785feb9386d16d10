// Part of the backend stand-in (see StandInServer): the profile and settings ops: the follow list
// (following and the black list are ChatArea's ops), pictures and videos (public, or private and
// bought with diamonds), interests, real-person verification, levels, the daily sign-in,
// no-disturb, the time-limit switch and the push registration's end.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Book.fail;
import static server.Book.me;
import static server.Book.need;
import static server.Book.num;
import static server.Book.obj;
import static server.Book.str;

class ProfileArea implements Area {
    /** opValue bit that turns the time-limited recommendation off (CommonSetActivity) */
    private static final int TIME_LIMIT_OFF = 0x4000;
    /** opValue bit of a passed real-person verification (MyIncomeActivity lets such a user withdraw) */
    private static final int AUTH_PASSED = 2;
    private final State state;
    private final Book book;
    /** whose info each user bought; the verification pictures each user sent */
    private final Map<Long, Set<Long>> infoBought = new HashMap<Long, Set<Long>>();
    private final Map<Long, JsonArray> authPics = new HashMap<Long, JsonArray>();

    ProfileArea(State state) {
        this.state = state;
        this.book = Book.of(state);
    }

    @Override
    public void register(Map<String, StandInServer.Op> ops) {
        ops.put("queryFollowUsers", (d, s) -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (long id : Book.setOf(Social.of(state).follows, me(s))) {
                JsonObject card = book.card(id);
                card.addProperty("hasFollow", "y");
                list.add(card);
            }
            return Book.list("followList", list, d);
        });
        ops.put("queryPic", (d, s) -> {
            long me = me(s), owner = num(d, "toUid", me);
            book.user(owner);
            if (owner != me && book.picturesOf(me).isEmpty()) {
                throw fail("请先上传你的照片后方可查看");
            }
            String open = "y".equals(str(d, "open")) ? "y" : "n";
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject pic : book.picturesOf(owner)) {
                if (open.equals(pic.get("open").getAsString())) {
                    list.add(view(pic, owner, me));
                }
            }
            return list;
        });
        ops.put("viewPic", (d, s) -> {
            long me = me(s);
            JsonObject pic = picture(need(d, "id"));
            long owner = pic.get("owner").getAsLong();
            if (locked(pic, owner, me)) {
                throw fail("请先解锁这张照片");
            }
            if (owner != me) {
                pic.addProperty("views", num(pic, "views", 0) + 1);
            }
            return view(pic, owner, me);
        });
        ops.put("updatePic", (d, s) -> {
            long me = me(s);
            String open = "y".equals(str(d, "open")) ? "y" : "n";
            if ("del".equals(str(d, "type"))) {
                remove(me, need(d, "id"));
            } else {
                List<String> urls = new ArrayList<String>();
                if (d.has("pic") && d.get("pic").isJsonObject()) {
                    JsonObject pic = d.getAsJsonObject("pic");
                    urls.add(str(pic, "url") != null ? str(pic, "url") : str(pic, "key"));
                }
                if (d.has("pics") && d.get("pics").isJsonArray()) {
                    for (JsonElement url : d.getAsJsonArray("pics")) {
                        urls.add(url.getAsString());
                    }
                }
                for (String url : urls) {
                    if (url == null || url.isEmpty()) {
                        throw fail("图片地址为空");
                    }
                    add(me, obj("type", "pic", "url", url, "open", open));
                }
            }
            return null;
        });
        ops.put("updateVideo", (d, s) -> {
            long me = me(s);
            if ("del".equals(str(d, "type"))) {
                remove(me, need(d, "id"));
            } else {
                JsonObject video = d.has("video") && d.get("video").isJsonObject() ? d.getAsJsonObject("video") : null;
                if (video == null || str(video, "url") == null) {
                    throw fail("视频地址为空");
                }
                add(me, obj("type", "video", "url", str(video, "coverUrl"), "video", video, "open", "y".equals(str(d, "open")) ? "y" : "n"));
            }
            return null;
        });
        ops.put("buyUserPic", (d, s) -> {
            long me = me(s);
            JsonObject pic = picture(need(d, "picId"));
            if (!locked(pic, pic.get("owner").getAsLong(), me)) {
                throw fail("这张照片已经可以查看了");
            }
            JsonObject answer = book.spend(s.user, Shop.PICTURE_PRICE);
            pic.getAsJsonArray("buyers").add(me);
            return answer;
        });
        ops.put("buyUserInfo", (d, s) -> {
            long me = me(s), to = need(d, "toUid");
            book.user(to);
            if (to == me || Book.setOf(infoBought, me).contains(to)) {
                throw fail("已经可以查看对方的资料了");
            }
            JsonObject answer = book.spend(s.user, Shop.USER_INFO_PRICE);
            Book.setOf(infoBought, me).add(to);
            return answer;
        });
        ops.put("queryInterestList", (d, s) -> {
            JsonArray list = new JsonArray();
            for (String[] interest : Shop.INTERESTS) {
                list.add(obj("code", interest[0], "name", interest[1]));
            }
            return list;
        });
        ops.put("updateInterest", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            JsonArray chosen = new JsonArray();
            for (JsonElement code : d.has("codes") && d.get("codes").isJsonArray() ? d.getAsJsonArray("codes") : new JsonArray()) {
                String name = null;
                for (String[] interest : Shop.INTERESTS) {
                    name = interest[0].equals(code.getAsString()) ? interest[1] : name;
                }
                if (name == null) {
                    throw fail("兴趣不存在");
                }
                chosen.add(obj("code", code.getAsString(), "name", name));
            }
            user.add("interests", chosen);
            user.addProperty("interestUpdateTime", String.valueOf(System.currentTimeMillis()));
            return null;
        });
        ops.put("updateAuthPic", (d, s) -> {
            JsonArray pics = d.has("pics") && d.get("pics").isJsonArray() ? d.getAsJsonArray("pics") : new JsonArray();
            if (pics.size() == 0) {
                throw fail("请上传认证照片");
            }
            authPics.put(me(s), pics);
            return null;
        });
        ops.put("auth", (d, s) -> {
            // There is no reviewer here: a request with an avatar and a verification picture passes at once.
            JsonObject user = State.signedIn(s).user;
            if (str(user, "avatar") == null) {
                throw fail("请先上传头像");
            }
            if (!authPics.containsKey(me(s))) {
                throw fail("请先上传认证照片");
            }
            if (!"1".equals(str(user, "authStatus"))) {
                user.addProperty("authStatus", "1");
                user.addProperty("opValue", num(user, "opValue", 0) | AUTH_PASSED);
                book.score(me(s), "通过真人认证", 10);
                book.alert(me(s), null, "system", "恭喜你通过了真人认证", "auth_result", null);
            }
            return user;
        });
        ops.put("myLevel", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            int level = Book.level(user), exp = (int) num(user, "exp", 0);
            JsonObject answer = obj("curLevel", level, "levelTitle", Shop.levelName(level), "curExp", exp,
                    "nextLevelExp", Shop.nextExp(level), "desc", "送礼物、表白、发起挑战都能获得经验值");
            answer.add("privilege", obj("desc", "Lv" + level + "特权", "list", Shop.privileges(level)));
            answer.add("list", Shop.privileges(level));
            return answer;
        });
        ops.put("readUpgradeInfo", (d, s) -> {
            State.signedIn(s).user.remove("upgradeUnread");
            return null;
        });
        ops.put("signIn", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            long today = System.currentTimeMillis() / Book.DAY, last = num(user, "signInDay", -1);
            if (last == today) {
                throw fail("今天已经签到过了");
            }
            user.addProperty("continueLoginDays", last == today - 1 ? num(user, "continueLoginDays", 0) + 1 : 1);
            user.addProperty("signInDay", today);
            user.addProperty("signIn", "y");
            book.earn(me(s), Shop.SIGN_IN_AWARD);
            return obj("balance", Book.balance(user), "continueLoginDays", user.get("continueLoginDays"),
                    "expLevel", book.exp(user, Shop.SIGN_IN_AWARD));
        });
        ops.put("noDisturb", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            if ("update".equals(str(d, "action"))) {
                String type = str(d, "type");
                if (!"1".equals(type) && !"0".equals(type)) {
                    throw fail("参数错误");
                }
                user.addProperty("noDisturb", type);
            }
            return obj("type", user.has("noDisturb") ? user.get("noDisturb").getAsString() : "0");
        });
        ops.put("myTimeLimit", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            int opValue = (int) num(user, "opValue", 0);
            opValue = "n".equals(str(d, "open")) ? opValue | TIME_LIMIT_OFF : opValue & ~TIME_LIMIT_OFF;
            user.addProperty("opValue", opValue);
            return obj("opValue", opValue);
        });
        ops.put("unRegisterDevice", (d, s) -> {
            state.pushIds.remove(me(s));
            return null;
        });
    }

    private void add(long owner, JsonObject pic) {
        pic.addProperty("id", book.nextId());
        pic.addProperty("owner", owner);
        pic.addProperty("createAt", System.currentTimeMillis());
        pic.add("likers", new JsonArray());
        pic.add("buyers", new JsonArray());
        book.picturesOf(owner).add(0, pic);
        count(owner);
    }

    private void remove(long owner, long id) throws StandInServer.Failure {
        if (!book.picturesOf(owner).remove(picture(id))) {
            throw fail("只能删除自己的照片");
        }
        count(owner);
    }

    private void count(long owner) {
        JsonObject user = state.profiles.get(owner);
        user.addProperty("myPicCnt", book.picturesOf(owner).size());
        // the same pictures under the profile's "pics", where the photo wall (MatchArea) reads them
        JsonArray pics = new JsonArray();
        book.picturesOf(owner).forEach(pics::add);
        user.add("pics", pics);
    }

    private JsonObject picture(long id) throws StandInServer.Failure {
        for (List<JsonObject> list : book.pictures.values()) {
            for (JsonObject pic : list) {
                if (pic.get("id").getAsLong() == id) {
                    return pic;
                }
            }
        }
        throw fail("照片不存在");
    }

    /** A private picture is locked for everyone but its owner and those who bought it. */
    private static boolean locked(JsonObject pic, long owner, long viewer) {
        return owner != viewer && "n".equals(pic.get("open").getAsString())
                && !pic.getAsJsonArray("buyers").contains(new JsonPrimitive(viewer));
    }

    /** The PicData a viewer sees; a locked picture keeps its address hidden. */
    private static JsonObject view(JsonObject pic, long owner, long viewer) {
        boolean locked = locked(pic, owner, viewer);
        JsonArray likers = pic.getAsJsonArray("likers");
        return obj("id", pic.get("id"), "type", pic.get("type"), "url", locked ? null : pic.get("url"),
                "video", locked ? null : pic.get("video"), "lock", locked ? "y" : "n", "likeCnt", likers.size(),
                "like", likers.contains(new JsonPrimitive(viewer)) ? "y" : "n");
    }
}
