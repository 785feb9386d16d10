// Part of the backend stand-in (see StandInServer): the wallet ops: diamond and VIP items, charge
// (an order that stays unpaid: nothing here marks it paid, so a charge grants nothing), gifts given
// and held, gift exchange, withdrawals (they stay "wait": nothing pays them out), free awards,
// invite codes and share rewards, and paid unlocks.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Book.fail;
import static server.Book.me;
import static server.Book.need;
import static server.Book.num;
import static server.Book.obj;
import static server.Book.str;

class WalletArea implements Area {
    private final State state;
    private final Book book;
    /** orders of charges: out_trade_no -> order */
    private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
    /** gifts given: from, to, giftId, cnt, time */
    private final List<JsonObject> giftLog = new ArrayList<JsonObject>();
    /** withdrawals by user (amount in fen, time, status, account) */
    private final Map<Long, List<JsonObject>> withdrawals = new HashMap<Long, List<JsonObject>>();
    /** free awards each user got; and the share rewards each user received */
    private final Map<Long, Set<String>> awards = new HashMap<Long, Set<String>>();
    private final Map<Long, Integer> shareReceived = new HashMap<Long, Integer>();
    /** free gifts used per user on a day ("userId:day") */
    private final Map<String, Integer> freeUsed = new HashMap<String, Integer>();

    WalletArea(State state) {
        this.state = state;
        this.book = Book.of(state);
    }

    @Override
    public void register(Map<String, StandInServer.Op> ops) {
        ops.put("getItems", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            String category = String.valueOf(str(d, "category"));
            List<JsonObject> items = "coin".equals(category) ? Shop.coins() : "vip".equals(category) ? Shop.vips() : Shop.gifts();
            if ("gift".equals(category)) {
                for (JsonObject gift : items) {
                    gift.addProperty("freeCnt", gift.get("price").getAsInt() == 0 ? freeLeft(user) : 0);
                }
            }
            JsonObject answer = Book.list("items", items, d);
            answer.addProperty("totalCnt", items.size());
            answer.addProperty("discount", 1.0);
            return answer;
        });
        ops.put("getVIPItems", (d, s) -> {
            State.signedIn(s);
            List<JsonObject> vips = Shop.vips();
            return obj("vipList", obj("items", Book.page(vips, d), "totalCnt", vips.size()), "privilegeList", Shop.vipPrivileges());
        });
        ops.put("charge", (d, s) -> charge(State.signedIn(s).user, Shop.chargeable(need(d, "itemId")), String.valueOf(str(d, "payType"))));
        ops.put("giveGift", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            long me = State.userId(s), to = need(d, "toUid");
            book.reachable(me, to);
            if (to == me) {
                throw fail("不能给自己送礼物");
            }
            JsonObject gift = Shop.gift(need(d, "giftId"));
            int cnt = (int) Math.max(1, num(d, "cnt", 1));
            int price = gift.get("price").getAsInt() * cnt;
            JsonObject answer;
            if (price == 0) {
                if (freeLeft(user) < cnt) {
                    throw fail("今天的免费礼物已经送完了");
                }
                freeUsed.merge(me + ":" + today(), cnt, Integer::sum);
                answer = obj("balance", Book.balance(user));
            } else {
                book.spend(user, price);
                // The giver's level returns part of the price (rebate ratio).
                book.earn(me, price * Shop.flRatio(Book.level(user)) / 100);
                answer = obj("balance", Book.balance(user));
            }
            receive(me, to, gift, cnt);
            answer.add("expLevel", book.exp(user, price));
            return book.withIntimacy(answer, me, to);
        });
        ops.put("myGift", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            JsonArray list = new JsonArray();
            int total = 0;
            for (Map.Entry<Long, Integer> held : book.box(State.userId(s)).entrySet()) {
                if (held.getValue() > 0) {
                    JsonObject gift = Shop.gift(held.getKey());
                    gift.addProperty("totalCnt", held.getValue());
                    // the gift dialog reads whether it can be exchanged and its worth in diamonds
                    gift.addProperty("canExchange", gift.get("price").getAsInt() > 0 ? "y" : "n");
                    gift.addProperty("worthDiamond", gift.get("price").getAsString());
                    list.add(gift);
                    total += held.getValue();
                }
            }
            return obj("totalCnt", total, "giftList", list, "humanAvatar", user.has("authStatus") ? user.get("authStatus").getAsString() : "-1");
        });
        ops.put("giftDetail", (d, s) -> {
            State.signedIn(s);
            long to = num(d, "toUid", me(s));
            // type "1" is the gifts the user gave (送出礼物), by gift; none, those given to the user, by giver
            boolean byGift = "1".equals(str(d, "type"));
            Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
            for (int i = giftLog.size() - 1; i >= 0; i--) {
                JsonObject given = giftLog.get(i);
                if (given.get(byGift ? "from" : "to").getAsLong() != to) {
                    continue;
                }
                long from = given.get("from").getAsLong();
                String key = byGift ? given.get("giftId").getAsString() : from + ":" + given.get("giftId").getAsString();
                JsonObject row = rows.get(key);
                if (row == null) {
                    JsonObject item = Shop.gift(given.get("giftId").getAsLong());
                    item.addProperty("totalCnt", 0);
                    row = obj("item", item, "profile", byGift ? null : book.card(from));
                    rows.put(key, row);
                }
                JsonObject item = row.getAsJsonObject("item");
                item.addProperty("totalCnt", item.get("totalCnt").getAsInt() + given.get("cnt").getAsInt());
            }
            d.addProperty("count", num(d, "cnt", 20));
            return Book.page(new ArrayList<JsonObject>(rows.values()), d);
        });
        ops.put("getExList", (d, s) -> {
            State.signedIn(s);
            long giftId = num(d, "giftId", 0);
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject gift : Shop.gifts()) {
                if (gift.get("price").getAsInt() > 0 && (giftId == 0 || gift.get("id").getAsLong() == giftId)) {
                    list.add(Shop.exchange(gift));
                }
            }
            return Book.page(list, d);
        });
        ops.put("exchange", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            if (!"1".equals(str(user, "authStatus"))) {
                throw fail("请先进行真人认证");
            }
            JsonObject gift = Shop.gift(need(d, "exchangeId") - 400);
            JsonObject rate = Shop.exchange(gift);
            String[] parts = rate.get("exchangeRate").getAsString().split(":");
            int groups = (int) Math.max(1, num(d, "cnt", 1));
            Map<Long, Integer> box = book.box(State.userId(s));
            long giftId = gift.get("id").getAsLong();
            int held = box.containsKey(giftId) ? box.get(giftId) : 0;
            int needed = groups * Integer.parseInt(parts[0]);
            if (held < needed) {
                throw fail(gift.get("name").getAsString() + "数量不足");
            }
            box.put(giftId, held - needed);
            book.earn(State.userId(s), (long) groups * Integer.parseInt(parts[1]));
            return obj("balance", Book.balance(user), "virtual", "钻石", "rest", held - needed);
        });
        ops.put("queryWithdrawalNew", (d, s) -> withdrawal(State.signedIn(s).user));
        ops.put("withdrawNew", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            String account = str(d, "alipayAccount"), name = str(d, "alipayName");
            long amount = num(d, "amount", 0);
            if (account == null || account.trim().isEmpty() || name == null || name.trim().isEmpty()) {
                throw fail("请填写支付宝账号和姓名");
            }
            if (amount < 1000) {
                throw fail("提现金额最少10元");
            }
            if (amount > withdrawal(user).get("withdrawal").getAsDouble()) {
                throw fail("可提现金额不足");
            }
            JsonObject request = obj("amount", amount, "time", System.currentTimeMillis(), "status", "wait", "account", account);
            withdrawalsOf(State.userId(s)).add(0, request);
            book.alert(State.userId(s), null, "system", "你的提现申请（" + amount / 100 + "元）已提交，请等待审核", "income", null);
            return null;
        });
        ops.put("listWithdrawInfo", (d, s) -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject w : withdrawalsOf(me(s))) {
                list.add(obj("amount", w.get("amount"), "time", w.get("time"), "status", w.get("status")));
            }
            return Book.page(list, d);
        });
        ops.put("informList", (d, s) -> {
            List<JsonObject> list = book.scores.get(me(s));
            return Book.page(list == null ? new ArrayList<JsonObject>() : list, d);
        });
        ops.put("awardList", (d, s) -> {
            JsonObject got = new JsonObject();
            for (String type : Book.setOf(awards, me(s))) {
                got.addProperty(type, "1");
            }
            return got;
        });
        ops.put("freeAward", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            String type = String.valueOf(str(d, "type"));
            int diamonds = Shop.award(type);
            Set<String> got = Book.setOf(awards, State.userId(s));
            if (got.contains(type)) {
                throw fail("这个奖励已经领过了");
            }
            if ("complete_info".equals(type) && !(user.has("nickName") && user.has("avatar") && user.has("birthday") && user.has("signature"))) {
                throw fail("请先完善资料");
            }
            if ("auth".equals(type) && !"1".equals(str(user, "authStatus"))) {
                throw fail("请先进行真人认证");
            }
            got.add(type);
            book.earn(State.userId(s), diamonds);
            return obj("balance", Book.balance(user), "energy", user.has("energy") && user.get("energy").isJsonObject() ? user.get("energy") : null);
        });
        ops.put("useInviteCode", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            String code = String.valueOf(str(d, "inviteCode")).trim().toUpperCase();
            if (user.has("usedInvitedCode")) {
                throw fail("你已经使用过邀请码了");
            }
            JsonObject inviter = null;
            for (JsonObject other : state.profiles.values()) {
                if (code.equals(Book.inviteCode(other))) {
                    inviter = other;
                }
            }
            if (inviter == null) {
                throw fail("邀请码不存在");
            }
            if (inviter == user) {
                throw fail("不能使用自己的邀请码");
            }
            user.addProperty("usedInvitedCode", code);
            inviter.addProperty("invitedCount", (inviter.has("invitedCount") ? inviter.get("invitedCount").getAsInt() : 0) + 1);
            book.earn(State.userId(s), Shop.INVITE_AWARD);
            book.alert(inviter.get("userId").getAsLong(), State.userId(s), "system", "有好友使用了你的邀请码，快去领取分享奖励吧", "free_award", null);
            return obj("balance", Book.balance(user));
        });
        ops.put("myShare", (d, s) -> myShare(State.signedIn(s).user));
        ops.put("receiveShare", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            int left = myShare(user).get("leftAwardCnt").getAsInt();
            if (left <= 0) {
                throw fail("暂无可领取的钻石");
            }
            shareReceived.merge(State.userId(s), left, Integer::sum);
            book.earn(State.userId(s), left);
            return myShare(user);
        });
        ops.put("buyCSTime", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            JsonObject c = state.conversations.get(String.valueOf(str(d, "cid")));
            if (c == null || !c.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(State.userId(s)))) {
                throw fail("会话不存在");
            }
            JsonObject answer = book.spend(user, Shop.CS_TIME_PRICE);
            long until = Math.max(System.currentTimeMillis(), num(c, "boughtUntil", 0)) + Book.DAY;
            c.addProperty("boughtUntil", until);
            c.addProperty("gmtModified", System.currentTimeMillis());
            return answer;
        });
        ops.put("unLock", (d, s) -> {
            JsonObject user = State.signedIn(s).user;
            JsonObject lock = user.has("lock") && user.get("lock").isJsonObject() ? user.getAsJsonObject("lock") : null;
            if (lock == null || num(lock, "leftTime", 0) <= 0) {
                throw fail("账号没有被封禁");
            }
            JsonObject answer = book.spend(user, num(lock, "openDiamond", 0));
            user.remove("lock");
            return answer;
        });
    }

    private int freeLeft(JsonObject user) {
        Integer used = freeUsed.get(user.get("userId").getAsLong() + ":" + today());
        return Math.max(0, 3 - (used == null ? 0 : used));
    }

    private static long today() {
        return System.currentTimeMillis() / Book.DAY;
    }

    /** A gift reaches its receiver: held in the gift box, logged for ranks and intimacy, announced. */
    private void receive(long from, long to, JsonObject gift, int cnt) throws StandInServer.Failure {
        long giftId = gift.get("id").getAsLong();
        book.box(to).merge(giftId, cnt, Integer::sum);
        giftLog.add(obj("from", from, "to", to, "giftId", giftId, "cnt", cnt, "time", System.currentTimeMillis()));
        book.event("gift", from, to, (long) gift.get("price").getAsInt() * cnt);
        JsonObject receiver = book.user(to);
        receiver.addProperty("myGiftCnt", (receiver.has("myGiftCnt") ? receiver.get("myGiftCnt").getAsInt() : 0) + cnt);
        String name = str(book.user(from), "nickName");
        book.alert(to, from, "gift", (name == null ? "有人" : name) + "送给你" + cnt + "个" + gift.get("name").getAsString(), "my_gift", null);
    }

    /** An order for a charge; the payment channel would mark it paid, and there is none here. */
    private JsonObject charge(JsonObject user, JsonObject item, String payType) throws StandInServer.Failure {
        if (!payType.equals("alipay") && !payType.equals("wechat") && !payType.equals("account")) {
            throw fail("不支持的支付方式");
        }
        if ("account".equals(payType) && !item.has("days")) {
            throw fail("钻石只能用支付宝或微信购买");
        }
        String tradeNo = "SI" + System.currentTimeMillis() + book.nextId();
        long fee = "account".equals(payType) ? item.get("coinPrice").getAsLong() : item.get("price").getAsLong();
        String subject = item.get("name").getAsString();
        String orderString = "partner=\"standin\"&seller_id=\"standin\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject
                + "\"&body=\"" + subject + "\"&total_fee=\"" + String.format("%.2f", fee / 100.0)
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        // Each identity field here (partner, seller_id, partnerId, app_id) is the fixed text
        // "standin", and prepayId is just "wx" plus the local trade number. Real Alipay and WeChat
        // Pay orders carry the merchant's issued IDs instead, and on WeChat Pay the prepay ID is
        // returned by WeChat's own order API rather than made by the server.
        JsonObject order = obj("out_trade_no", tradeNo, "subject", subject, "body", subject, "total_fee", fee,
                "paymethod", payType, "payment_type", "1", "service", "mobile.securitypay.pay", "_input_charset", "utf-8",
                "it_b_pay", "30m", "partner", "standin", "seller_id", "standin", "partnerId", "standin",
                "prepayId", "wx" + tradeNo, "app_id", "standin", "sign_type", "RSA", "orderString", orderString,
                "sign", sign(orderString), "status", false);
        orders.put(tradeNo, obj("order", order, "userId", user.get("userId"), "itemId", item.get("id")));
        return order;
    }

    private static String sign(String text) {
        try {
            // The sign is only a Base64 SHA-256 digest of orderString, made with no key. The
            // order's RSA sign_type means, for Alipay, an RSA signature made with the merchant's
            // private key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<JsonObject> withdrawalsOf(long userId) {
        List<JsonObject> list = withdrawals.get(userId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            withdrawals.put(userId, list);
        }
        return list;
    }

    /** What the user may withdraw: the held gifts' value (1 diamond = 10 fen) at the user's ratio, less what was asked for. */
    private JsonObject withdrawal(JsonObject user) throws StandInServer.Failure {
        long userId = user.get("userId").getAsLong();
        long value = 0;
        for (Map.Entry<Long, Integer> held : book.box(userId).entrySet()) {
            value += (long) Shop.gift(held.getKey()).get("price").getAsInt() * held.getValue();
        }
        int base = Shop.txRatio(Book.level(user));
        int score = book.score(userId);
        int subtract = score < 100 ? (100 - score) / 2 : 0;
        int ratio = Math.max(0, base - subtract);
        long asked = 0;
        for (JsonObject w : withdrawalsOf(userId)) {
            asked += w.get("amount").getAsLong();
        }
        return obj("balance", Book.balance(user), "withdrawal", Math.max(0, value * 10 * ratio / 100 - asked),
                "txRatio", ratio, "baseTxRatio", base, "score", score, "subtract", subtract);
    }

    private JsonObject myShare(JsonObject user) {
        String code = Book.inviteCode(user);
        int invited = 0;
        for (JsonObject other : state.profiles.values()) {
            if (code.equals(str(other, "usedInvitedCode"))) {
                invited++;
            }
        }
        int total = invited * Shop.SHARE_AWARD;
        Integer received = shareReceived.get(user.get("userId").getAsLong());
        return obj("totalInviteCnt", invited, "totalAwardCnt", total, "leftAwardCnt", total - (received == null ? 0 : received));
    }
}
