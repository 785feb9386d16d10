/*
 * Tests the pairing queue screen in name order, because each test depends on where the earlier
 * ones left the queue. Test a queues the signed-in man alone at place 1, then has a woman's queue
 * call match him and checks that the match opens their chat. Test b queues another man first, so
 * the jump is tried at place 2 with no diamonds and then with 3. Test c checks the diamond and
 * free-jump counts the queue model reports after one jump.
 */
package com.evranor.icebreaker.view.hunt;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.chat.SingleChatActivity_;
import com.google.gson.JsonObject;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowDialog;

import server.Peek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pairing queue lives on in the stand-in from test to test: the pairing test runs first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PairingActivityTest extends Hunters {

    /**
     * Each call opens a new screen, and the wait ends once its queueData is non-null, so callers
     * can read the place text and the queue type.
     */
    private static PairingActivity pairing() {
        PairingActivity pairing = open(ActivityType.pairing, null);
        waitFor(() -> pairing.queueData != null);
        return pairing;
    }

    /**
     * Looks through every dialog shown so far and returns the first one still showing that
     * contains the "钻石不足" text, or null when there is none.
     */
    private static Dialog noBalance() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("钻石不足")) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Returns the place text, which includes a line break, as in "当前处于\n第 1 位".
     */
    private static String wave(PairingActivity pairing) {
        return ((TextView) pairing.findViewById(R.id.pair_wave_text)).getText().toString();
    }

    @Test
    public void a_aQueuedManIsPairedWithTheNextWomanAndChatsWithHer() {
        LoginData me = me("阿冰", "M");
        PairingActivity waiting = pairing();
        // A man alone in the queue is at place 1, and the jump button is not visible there.
        assertEquals("当前处于\n第 1 位", wave(waiting));
        assertTrue(waiting.findViewById(R.id.tv_jump_the_queue_by_diamond).getVisibility() != android.view.View.VISIBLE);
        JsonObject her = user("小雪", "F");
        // The woman's queue call pairs her with the waiting man at once, and its reply type is
        // "matched".
        assertEquals("matched", calls(her, "queue").get("type").getAsString());

        // A second screen is opened; it reads the queue again and now shows the match.
        PairingActivity paired = pairing();
        assertEquals("恭喜，配对到了 小雪", ((TextView) paired.findViewById(R.id.tv_pair_ranking)).getText().toString());
        assertTrue(texts(paired.findViewById(R.id.matcher_layout)).contains("小雪"));
        paired.findViewById(R.id.matcher_layout).performClick();
        Intent chat = started(paired);
        assertEquals(SingleChatActivity_.class.getName(), screen(chat));
        // The chat must open the conversation recorded for the pair on the server.
        assertEquals(Peek.between(server.state(), me.profile.getUserId(), id(her)).get("cid").getAsString(),
                param(chat, ChatParam.class).getConversationId());
    }

    @Test
    public void b_jumpingTheQueueCostsDiamondsAndAsksToBuyWhenThereAreNone() {
        calls(user("大山", "M"), "queue");
        LoginData me = me("阿冰", "M");
        PairingActivity pairing = pairing();
        // The man who queued just before the signed-in one holds place 1, so the signed-in man
        // shows place 2.
        assertEquals("当前处于\n第 2 位", wave(pairing));
        pairing.findViewById(R.id.tv_jump_the_queue_by_diamond).performClick();
        // not the latest dialog: the request's progress comes first, and the page's hint after ten seconds
        waitFor(() -> noBalance() != null);
        // After the refused jump the place is still 2.
        Dialog noBalance = noBalance();
        assertEquals("当前处于\n第 2 位", wave(pairing));

        noBalance.dismiss();
        // A balance of 3 is written into the user's server record; one jump costs one diamond, so
        // 3 - 1 = 2 is asserted below.
        Peek.user(server.state(), me.profile.getUserId()).addProperty("balance", 3);
        pairing.findViewById(R.id.tv_jump_the_queue_by_diamond).performClick();
        waitFor(() -> wave(pairing).equals("当前处于\n第 1 位"));
        assertEquals(2, Peek.user(server.state(), me.profile.getUserId()).get("balance").getAsInt());
        pairing.findViewById(R.id.tv_jump_the_queue_by_diamond).performClick();
        // A click at place 1 leaves the queue data typed "jump", and this is checked without a
        // wait.
        assertEquals("jump", pairing.queueData.type);
    }

    @Test
    public void c_theJumpTakesItsPriceAndFreeJumpsFromTheQueue() {
        me("阿冰", "M");
        pairing().findViewById(R.id.tv_jump_the_queue_by_diamond).performClick();
        // Waits until the queue model reports one diamond, then expects no free jumps left.
        waitFor(() -> ModelManager.getQueueModel().queryDiamond() == 1);
        assertEquals(0, ModelManager.getQueueModel().queryJumpLeftCnt());
    }
}
