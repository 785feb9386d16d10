/*
 * Tests the publish-heart screen against the test server. The publish helper creates a friend and
 * signs the app's user in with a given diamond balance. It then opens the screen aimed at the
 * friend, waits for the gift indicator and lays the window out so gift cells exist as views. send
 * fills the text, optionally taps a gift cell found by its ItemData tag, and taps publish. Tests
 * check toasts, dialogs, the balance and the newest heart on the wall. Because the chosen gift
 * lives in static adapter fields, @Before clears them before each test.
 */
package com.evranor.icebreaker.view.heart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.PublishHeartParam;
import com.evranor.icebreaker.remote.data.assist.ItemData;
import com.evranor.icebreaker.view.arena.ArenaPlayers;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.DiamondActivity_;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Publishing a heart: a message and a paid gift to the user one chats with. */
public class PublishHeartActivityTest extends ArenaPlayers {
    /**
     * friend receives the heart; me is the signed-in app user whose balance and wall are checked.
     */
    private Peer friend, me;

    @Before
    public void noGiftChosenYet() {
        // the choice is kept in static fields, which outlive the screens of earlier tests
        PublishHeartViewFlowAdapter.selectedData = null;
        PublishHeartViewFlowAdapter.lastSelectedView = null;
    }

    /**
     * Every call signs in a fresh me with this balance, so a second call starts again from that
     * number.
     */
    private PublishHeartActivity publish(int diamonds) {
        friend = peer("小雪", "F", 0);
        me = me("阿冰", "M", diamonds);
        PublishHeartParam param = new PublishHeartParam();
        param.memberUserId = (int) friend.id();
        PublishHeartActivity screen = open(ActivityType.publish_heart, param);
        waitFor(() -> screen.findViewById(R.id.publish_heart_fragment_indicator).getVisibility() == View.VISIBLE);
        // Without this layout pass the gift cells are not laid out as views, and gift() would not
        // find them.
        layOut(screen.getWindow().getDecorView(), 1280);
        return screen;
    }

    /** The gift cell of the given name. */
    private static View gift(View view, String name) {
        // Searches depth first and returns the first view whose tag is an ItemData of that name;
        // it returns null if no view matches.
        if (view.getTag() instanceof ItemData && name.equals(((ItemData) view.getTag()).name)) {
            return view;
        }
        // The ViewGroup test in the loop condition ends the search at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = gift(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void send(PublishHeartActivity screen, String text, String giftName) {
        ((EditText) screen.findViewById(R.id.fulfil_text_task_answer)).setText(text);
        // A null giftName leaves the gift choice as it is, which after @Before means no gift is
        // chosen.
        if (giftName != null) {
            gift(screen.getWindow().getDecorView(), giftName).performClick();
        }
        screen.findViewById(R.id.tv_publish).performClick();
    }

    private JsonObject wallTop() {
        // Takes element 0 of the first page of 10; the tests treat it as the heart just published.
        return me.does("queryDeclarations", "start", 0, "count", 10).getAsJsonArray("list").get(0).getAsJsonObject();
    }

    @Test
    public void aHeartWithAGiftIsPaidAndGoesOnTheWall() {
        PublishHeartActivity screen = publish(20);
        assertTrue(texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("我的钻石：20 充值 >", "棒棒糖", "巧克力", "香水", "钻戒")));
        // Publishing succeeds with text and a gift: the screen finishes, and the balance drops
        // from 20 to 15, so this gift costs 5.
        send(screen, "喜欢你很久了", "巧克力");
        waitFor(screen::isFinishing);
        assertEquals("心意发布成功", toast());
        assertEquals(15, balance(me));
        JsonObject heart = wallTop();
        assertEquals("喜欢你很久了", heart.get("content").getAsString());
        assertEquals(friend.id(), heart.getAsJsonObject("member").get("userId").getAsLong());
        assertEquals("巧克力", heart.getAsJsonObject("gift").get("name").getAsString());
    }

    @Test
    public void withoutTextTheHintShownIsSentAndWithoutGiftNothing() {
        PublishHeartActivity screen = publish(20);
        // With no gift chosen nothing is published: a toast asks for a gift and the wall stays
        // empty.
        send(screen, "", null);
        assertEquals("请选择带上的礼物", toast());
        assertEquals(0, me.does("queryDeclarations", "start", 0, "count", 10).getAsJsonArray("list").size());

        // The hint is one of two phrases; an empty text sends whichever one is showing.
        String hint = ((TextView) screen.findViewById(R.id.fulfil_text_task_answer)).getHint().toString();
        assertTrue(Arrays.asList("说说你此刻的心动", "写下一句想对TA说的话").contains(hint));
        send(screen, "", "棒棒糖");
        waitFor(screen::isFinishing);
        assertEquals(hint, wallTop().get("content").getAsString());
    }

    @Test
    public void aGiftChosenOnAnEarlierScreenIsNotSentAgain() {
        // The first publish leaves "巧克力" selected in the static fields. The second screen must not
        // reuse it, so its send fails and the new me keeps all 20 diamonds.
        PublishHeartActivity first = publish(20);
        send(first, "喜欢你很久了", "巧克力");
        waitFor(first::isFinishing);
        PublishHeartActivity again = publish(20);
        send(again, "还是喜欢你", null);
        assertEquals("请选择带上的礼物", toast());
        assertFalse(again.isFinishing());
        assertEquals(20, balance(me));
    }

    @Test
    public void aGiftAboveTheBalanceAsksToBuyDiamonds() {
        PublishHeartActivity screen = publish(20);
        // This gift costs more than 20: a "钻石不足" dialog shows, the screen stays open and no
        // diamonds are spent.
        send(screen, "嫁给我吧", "钻戒");
        waitFor(() -> dialogTexts().contains("钻石不足"));
        assertFalse(screen.isFinishing());
        assertEquals(20, balance(me));

        // The dialog's top-up button opens the diamond screen.
        screen.findViewById(R.id.tv_chongzhi).performClick();
        opened(DiamondActivity_.class);
    }

    @Test
    public void theThirdHeartAsksForAReviewInsteadOfClosing() {
        // Sets the "SendHeart" count to 2, so this publish raises it to 3. The third publish shows
        // a review dialog instead of closing the screen.
        context().getSharedPreferences("SendHeart", Context.MODE_PRIVATE).edit().putInt("count", 2).commit();
        PublishHeartActivity screen = publish(20);
        send(screen, "第三次", "棒棒糖");
        waitFor(() -> dialogTexts().contains("亲,评价一个可好?"));
        assertFalse(screen.isFinishing());
        assertEquals(3, context().getSharedPreferences("SendHeart", Context.MODE_PRIVATE).getInt("count", 0));
    }
}
