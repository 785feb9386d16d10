/*
 * Tests the tickle screen, which lists queued men to a woman and shows a man his place and
 * flowers. tickle opens it and waits for the queue list. cut taps the cut-queue button, fills in
 * the flower count in the CutQueueFragment that cutDialog finds, and confirms. A woman picking a
 * man must open a chat typed wait_list and take him off the list. A man paying 3 flowers out of 5
 * diamonds must reach place 1 with 2 diamonds left. Zero flowers, or a cost above the balance,
 * must change nothing.
 */
package com.evranor.icebreaker.view.hunt;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.chat.SingleChatActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Peek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TickleActivityTest extends Hunters {

    private static TickleActivity tickle() {
        TickleActivity tickle = open(ActivityType.tickle, null);
        ListView list = tickle.findViewById(R.id.listView_tickle_queue);
        waitFor(() -> list.getAdapter() != null);
        laidOut(list);
        return tickle;
    }

    /**
     * Returns the fragment so a test can type a new count and confirm again without reopening it.
     */
    private static CutQueueFragment cut(TickleActivity tickle, String flowers) {
        tickle.findViewById(R.id.tv_tickle_user_cut_queue).performClick();
        waitFor(() -> cutDialog(tickle) != null);
        CutQueueFragment cut = cutDialog(tickle);
        ((EditText) cut.getView().findViewById(R.id.editText_cut_queue_flower_count)).setText(flowers);
        cut.getView().findViewById(R.id.btn_cut_queue_confirm).performClick();
        return cut;
    }

    /**
     * Only a CutQueueFragment whose view exists is returned, so callers can reach its fields.
     */
    private static CutQueueFragment cutDialog(TickleActivity tickle) {
        for (Fragment f : tickle.getSupportFragmentManager().getFragments()) {
            if (f instanceof CutQueueFragment && f.getView() != null) {
                return (CutQueueFragment) f;
            }
        }
        return null;
    }

    /** The flowers of a queued man as a woman's wait list shows them; -1 when he isn't queued. */
    private static int flowersOf(long man) {
        // The wait list is asked for as a newly registered woman, so the reply shows the men as
        // any woman sees them.
        for (com.google.gson.JsonElement row : calls(user("看客", "F"), "waitList").getAsJsonArray("list")) {
            if (row.getAsJsonObject().getAsJsonObject("profile").get("userId").getAsLong() == man) {
                return row.getAsJsonObject().get("flowerCnt").getAsInt();
            }
        }
        return -1;
    }

    @Test
    public void aWomanPicksAQueuedManAndTheirChatOpens() {
        JsonObject him = user("大海", "M");
        // The man calls waitList first, so he is listed on the woman's screen.
        calls(him, "waitList");
        LoginData me = me("小雪", "F");
        TickleActivity tickle = tickle();
        ListView list = tickle.findViewById(R.id.listView_tickle_queue);
        assertTrue(texts(list).contains("大海"));
        rowWith(list, "大海").findViewById(R.id.btn_item_women_tickle_match).performClick();
        Intent chat = started(tickle);
        assertEquals(SingleChatActivity_.class.getName(), screen(chat));
        JsonObject c = Peek.between(server.state(), me.profile.getUserId(), id(him));
        assertEquals(c.get("cid").getAsString(), param(chat, ChatParam.class).getConversationId());
        // The pair's chat record is typed wait_list, and the man is no longer in the wait list, so
        // flowersOf gives -1.
        assertEquals("wait_list", c.get("ct").getAsString());
        assertEquals(-1, flowersOf(id(him)));
    }

    @Test
    public void aManSeesHisPlaceAndFlowersMoveHimUp() {
        JsonObject first = user("大山", "M");
        // With a balance of 1 the first man buys one flower through waitJump and is ahead; the
        // signed-in man, given 5 diamonds, starts behind him.
        first.addProperty("balance", 1);
        calls(first, "waitList");
        calls(first, "waitJump", "flowerCnt", 1);
        LoginData me = me("阿冰", "M");
        Peek.user(server.state(), me.profile.getUserId()).addProperty("balance", 5);
        TickleActivity tickle = tickle();
        TextView place = tickle.findViewById(R.id.tv_tickle_user_position);
        // Before any cut, the place is a plain number above 1.
        assertTrue(Integer.parseInt(place.getText().toString()) > 1);
        cut(tickle, "3");
        waitFor(() -> "当前小花数: 3".equals(((TextView) tickle.findViewById(R.id.tv_tickle_user_current_flower_count)).getText().toString()));
        // Three flowers beat the other man's one, so the place becomes 1, and 5 - 3 = 2 diamonds
        // remain both on the server and in the memory model.
        assertEquals("1", place.getText().toString());
        assertEquals(2, Peek.user(server.state(), me.profile.getUserId()).get("balance").getAsInt());
        assertEquals(2, ModelManager.getMemoryModel().getMyDiamond());
    }

    @Test
    public void cuttingWithNoFlowersOrTooFewDiamondsChangesNothing() {
        LoginData me = me("阿冰", "M");
        TickleActivity tickle = tickle();
        // Zero flowers is refused with a toast that is checked with no wait.
        CutQueueFragment cut = cut(tickle, "0");
        assertEquals("这么小气的话,你还是别插队了~", ShadowToast.getTextOfLatestToast());
        ((EditText) cut.getView().findViewById(R.id.editText_cut_queue_flower_count)).setText("4");
        cut.getView().findViewById(R.id.btn_cut_queue_confirm).performClick();
        // Four flowers against a balance of 0 gets the balance toast, which only comes after a
        // reply, so the test waits for it.
        waitFor(() -> "账户余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing changed: he is listed with 0 flowers, and his balance is still 0.
        assertEquals(0, flowersOf(me.profile.getUserId()));
        assertEquals(0, Peek.user(server.state(), me.profile.getUserId()).get("balance").getAsInt());
    }
}
