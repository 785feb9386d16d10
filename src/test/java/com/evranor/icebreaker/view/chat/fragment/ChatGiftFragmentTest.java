/*
 * Tests giving gifts from the panel in a single chat and in a chat room. giftPanel opens the chat,
 * shows the panel, picks 巧克力 and taps give. The tests set the sender's balance on meJson before
 * giving and read it afterwards, so a drop shows the price charged. They then check the message in
 * the friend's history, the intimacy title, the no-diamonds dialog, or the room's texts.
 */
package com.evranor.icebreaker.view.chat.fragment;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.WalletViews;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.assist.ItemData;
import com.evranor.icebreaker.remote.action.room.OpenChatRoomAction;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.chat.ChatRoomActivityTest;
import com.evranor.icebreaker.view.chat.SingleChatActivityTest;
import com.evranor.icebreaker.view.chat.SingleChatActivity_;
import com.evranor.icebreaker.view.profile.ProfileHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class ChatGiftFragmentTest extends AppTest {

    /** The item view that shows the gift's name, found under the root. */
    private static View item(View root, String name) {
        // Depth-first search for a TextView whose whole text equals the name. From that TextView
        // it walks up the parents until one is tagged with an ItemData, which is the clickable
        // gift cell. Returns null when no text matches, and also when the walk runs out of parents
        // without finding a tag.
        if (root instanceof TextView && name.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (v != null && !(v.getTag() instanceof ItemData)) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = item(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SingleChatActivity_ giftPanel(SingleChatActivityTest.Pair p) {
        SingleChatActivity_ chat = SingleChatActivityTest.openChat(p.cid);
        waitFor(() -> chat.findViewById(R.id.single_chat_input_area).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.ll_chat_gift).performClick();
        // Idles 60 ms so work posted by the gift button runs before the test waits for the gift
        // items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        waitFor(() -> item(chat.findViewById(R.id.single_chat_gift_view), "巧克力") != null);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.single_chat_gift_view).getVisibility());
        // Picks 巧克力 and gives it; callers set the balance before calling, and the result arrives
        // later.
        item(chat.findViewById(R.id.single_chat_gift_view), "巧克力").performClick();
        chat.findViewById(R.id.chat_gift_fragment_give).performClick();
        return chat;
    }

    @Test
    public void aGiftIsPaidSentAsAMessageAndReachesTheReceiversGiftsToExchange() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        JsonObject me = p.meJson;
        // Starts from 8 diamonds. The later check for 3 shows that 巧克力 costs 5, which matches the
        // 价值5钻石 the receiver is shown.
        me.addProperty("balance", 8);
        SingleChatActivity_ chat = giftPanel(p);
        waitFor(() -> SingleChatActivityTest.listTexts(chat, R.id.chat_list).contains("巧克力"));
        assertEquals(3, me.get("balance").getAsInt());
        assertTrue(SingleChatActivityTest.history(p.friendOpenId()).get(0).getContent().contains("巧克力"));

        // the receiver, verified, finds it among her gifts, worth its price in an exchange
        ProfileHelper.verify(SingleChatActivityTest.signInAs(p.friend).session.accessToken);
        Activity gifts = open(ActivityType.my_gift, null);
        waitFor(() -> WalletViews.find(WalletViews.root(gifts), "巧克力") != null);
        // x1 is the count of the single 巧克力 she received.
        assertTrue(texts(WalletViews.root(gifts)).contains("x1"));
        WalletViews.click(WalletViews.root(gifts), "巧克力");
        assertTrue(WalletViews.dialogTexts().toString(), WalletViews.dialogTexts().contains("价值5钻石"));
    }

    @Test
    public void aGiftTappedWhileTheGiveIsUnderwayLeavesTheMessageAsGiven() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        p.meJson.addProperty("balance", 8);
        SingleChatActivity_ chat = giftPanel(p);
        // Taps 玫瑰 right after give, while the give is still underway. The message sent must still
        // name 巧克力, the gift picked when give was tapped.
        item(chat.findViewById(R.id.single_chat_gift_view), "玫瑰").performClick();
        waitFor(() -> !SingleChatActivityTest.history(p.friendOpenId()).isEmpty());
        assertTrue(SingleChatActivityTest.history(p.friendOpenId()).get(0).getContent().contains("巧克力"));
    }

    @Test
    public void theChatTitleShowsTheIntimacyAndAGiftRaisesItWithAToast() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        // A balance of 5 pays for exactly one 巧克力.
        p.meJson.addProperty("balance", 5);
        SingleChatActivity_ chat = giftPanel(p);
        TextView intimacy = chat.findViewById(R.id.title_cp);
        // as the chat opened (the gift's answer is not in yet)
        assertTrue(intimacy.isShown());
        // Just after give the title still reads 0. The 亲密度+5 toast marks the gift's answer, after
        // which the title must read 5.
        assertEquals("亲密度: 0", intimacy.getText().toString());
        waitFor(() -> ShadowToast.showedToast("亲密度+5"));
        assertEquals("亲密度: 5", intimacy.getText().toString());
    }

    @Test
    public void withoutDiamondsTheNoBalanceDialogShowsAndNothingIsGiven() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        // No balance is set, so the give brings up the 钻石不足 dialog and nothing reaches the
        // friend's history.
        giftPanel(p);
        SingleChatActivityTest.waitForDialog("钻石不足");
        assertTrue(SingleChatActivityTest.history(p.friendOpenId()).isEmpty());
    }

    @Test
    public void aGuestsGiftToTheHostGoesToTheRoom() {
        // The first pair only sets up 小雪 to create and open the room. The second pair makes 阿冰 the
        // guest, with a balance of 1.
        SingleChatActivityTest.pair("小雪", "F", "阿冰", "1");
        String roomId = ChatRoomActivityTest.createRoom("小雪");
        ChatRoomActivityTest.run(new OpenChatRoomAction("room"));
        SingleChatActivityTest.Pair guest = SingleChatActivityTest.pair("阿冰", "M", "路人", "1");
        guest.meJson.addProperty("balance", 1);
        Activity room = ChatRoomActivityTest.openRoom(roomId);
        waitFor(() -> texts(room.getWindow().getDecorView()).contains("小雪"));
        room.findViewById(R.id.chat_room_send_gift_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        // The room has its own gift view, room_chat_gift_view, but it uses the same give button id
        // as the single chat.
        waitFor(() -> item(room.findViewById(R.id.room_chat_gift_view), "棒棒糖") != null);
        item(room.findViewById(R.id.room_chat_gift_view), "棒棒糖").performClick();
        room.findViewById(R.id.chat_gift_fragment_give).performClick();
        waitFor(() -> ChatRoomActivityTest.roomTexts(roomId).contains("棒棒糖"));
        // The balance goes from 1 to 0, so 棒棒糖 costs 1; its name in the room's texts shows the
        // gift reached the room.
        assertEquals(0, guest.meJson.get("balance").getAsInt());
    }
}
