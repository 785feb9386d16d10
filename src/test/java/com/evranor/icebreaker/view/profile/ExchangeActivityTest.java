/*
 * Tests the gift exchange screen, which turns gifts into diamonds in whole groups of five. The
 * exchange helper seeds the server with the user's verification status and a count of gift 105,
 * then opens the screen with a matching GiftExchangeParam and waits for the rate line. Each case
 * presses the exchange button and checks the dialog, the toast, the server balance and the gifts
 * left, and on success also the cached diamond total.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.GiftExchangeParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;

import server.WalletBook;

import static com.evranor.icebreaker.WalletViews.clickInDialog;
import static com.evranor.icebreaker.WalletViews.dialogTexts;
import static com.evranor.icebreaker.WalletViews.find;
import static com.evranor.icebreaker.WalletViews.root;
import static com.evranor.icebreaker.WalletViews.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J106 gift exchange: whole groups of gifts become diamonds. */
public class ExchangeActivityTest extends AppTest {

    /**
     * authStatus "1" marks the user as verified. Passing null leaves the field unset, and the
     * exchange is then refused with a request to verify first.
     */
    private static Activity exchange(String mobile, String authStatus, int rings) {
        signIn(mobile, "兑换", "F");
        if (authStatus != null) {
            WalletBook.user(server, mobile).addProperty("authStatus", authStatus);
        }
        // The server box and param.giftCount get the same count so the screen and the server agree
        // on how many rings there are.
        WalletBook.box(server, mobile).put(105L, rings);
        GiftExchangeParam param = new GiftExchangeParam();
        param.giftId = 105L;
        param.giftName = "钻戒";
        param.giftCount = rings;
        Activity exchange = open(ActivityType.exchange, param);
        waitFor(() -> find(root(exchange), "5个钻戒兑换208个钻石") != null);
        return exchange;
    }

    @Test
    public void wholeGroupsOfGiftsBecomeDiamonds() {
        Activity exchange = exchange("13940000001", "1", 7);
        exchange.findViewById(R.id.item_gift_exchange_btn).performClick();
        // The dialog texts serve as the failure message, so a mismatch prints all of them.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("5个钻戒兑换208钻石(5个起兑)"));
        clickInDialog("兑换");
        waitFor(exchange::isFinishing);
        assertEquals("兑换成功", toast());
        // Worked: 7 rings hold one group of 5, so the user gains 208 diamonds and keeps 7 - 5 = 2
        // rings; the cached diamond count follows the server.
        assertEquals(208, WalletBook.balance(server, "13940000001"));
        assertEquals(Integer.valueOf(2), WalletBook.box(server, "13940000001").get(105L));
        assertEquals(208, ModelManager.getMemoryModel().getMyDiamond());
    }

    @Test
    public void tooFewGiftsForAGroupShowTheShortage() {
        Activity exchange = exchange("13940000002", "1", 3);
        exchange.findViewById(R.id.item_gift_exchange_btn).performClick();
        // With 3 rings, below the group size of 5, the shortage dialog names both numbers and the
        // balance stays at zero.
        assertTrue(dialogTexts().containsAll(java.util.Arrays.asList("钻戒数量不足", "拥有至少5个钻戒才能兑换，你目前拥有3个")));
        assertEquals(0, WalletBook.balance(server, "13940000002"));
    }

    @Test
    public void aRefusedExchangeKeepsTheScreenAndTheGifts() {
        Activity exchange = exchange("13940000003", null, 5);
        exchange.findViewById(R.id.item_gift_exchange_btn).performClick();
        clickInDialog("兑换");
        // The refusal arrives as a toast; the screen stays open and all 5 rings remain on the
        // server.
        waitFor(() -> "请先进行真人认证".equals(toast()));
        assertFalse(exchange.isFinishing());
        assertEquals(Integer.valueOf(5), WalletBook.box(server, "13940000003").get(105L));
    }
}
