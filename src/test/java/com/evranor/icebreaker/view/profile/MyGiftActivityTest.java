/*
 * Tests the my-gifts screen with seven of gift 105 seeded on the server. A verified user's tap on
 * the gift opens GiftDialogFragment showing its value, and the dialog's exchange button starts
 * ExchangeActivity carrying the gift count. The test then runs that exchange and checks that the
 * gift list, still open behind it, updates to the count left. Unverified and under-review users
 * get a dialog explaining why they cannot exchange.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;

import java.util.Arrays;

import server.WalletBook;

import static com.evranor.icebreaker.WalletViews.click;
import static com.evranor.icebreaker.WalletViews.dialogTexts;
import static com.evranor.icebreaker.WalletViews.find;
import static com.evranor.icebreaker.WalletViews.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J105 my gifts and the gift dialog, on to the exchange (J106) and back. */
public class MyGiftActivityTest extends AppTest {

    /**
     * authStatus is stored only when given; the wait on "钻戒" makes sure the gift list has loaded.
     */
    private static Activity gifts(String mobile, String authStatus) {
        signIn(mobile, "礼物", "F");
        if (authStatus != null) {
            WalletBook.user(server, mobile).addProperty("authStatus", authStatus);
        }
        WalletBook.box(server, mobile).put(105L, 7);
        Activity gifts = open(ActivityType.my_gift, null);
        waitFor(() -> find(root(gifts), "钻戒") != null);
        return gifts;
    }

    @Test
    public void aVerifiedUserOpensAGiftAndGoesOnToExchangeIt() {
        Activity gifts = gifts("13930000001", "1");
        assertTrue(texts(root(gifts)).contains("x7"));
        click(root(gifts), "钻戒");
        Fragment dialog = null;
        // The loop keeps the last GiftDialogFragment among the fragments, so any other fragments
        // in the manager are ignored.
        for (Fragment f : ((FragmentActivity) gifts).getSupportFragmentManager().getFragments()) {
            dialog = f instanceof GiftDialogFragment ? f : dialog;
        }
        assertNotNull("no gift dialog", dialog);
        View view = ((DialogFragment) dialog).getDialog().getWindow().getDecorView();
        assertTrue(texts(view).toString(), texts(view).containsAll(Arrays.asList("钻戒", "价值52钻石")));
        view.findViewById(R.id.dialog_gift_exchange_btn).performClick();
        android.content.Intent next = shadowOf(gifts).getNextStartedActivity();
        assertEquals(ExchangeActivity.class.getName(), next.getComponent().getClassName());
        // The param travels as JSON in a string extra keyed by the GiftExchangeParam class name,
        // so the count is checked as a substring.
        assertTrue(next.getStringExtra(com.evranor.icebreaker.flow.GiftExchangeParam.class.getName()).contains("\"giftCount\":7"));

        // exchanged there, the gifts left show here
        Activity exchange = org.robolectric.Robolectric.buildActivity(ExchangeActivity.class, next).setup().get();
        waitFor(() -> find(root(exchange), "5个钻戒兑换208个钻石") != null);
        exchange.findViewById(R.id.item_gift_exchange_btn).performClick();
        com.evranor.icebreaker.WalletViews.clickInDialog("兑换");
        // Worked: 7 rings minus one group of 5 leaves "x2" on the still-open gift list, and the
        // server balance rises by 208.
        waitFor(() -> find(root(gifts), "x2") != null);
        assertEquals(208, WalletBook.balance(server, "13930000001"));
    }

    @Test
    public void unverifiedOrReviewedUsersAreToldWhyTheyCannotExchange() {
        Activity gifts = gifts("13930000002", null);
        click(root(gifts), "钻戒");
        // With no authStatus, the gift tap opens a dialog asking for real-person verification
        // instead of the gift dialog.
        assertTrue(dialogTexts().containsAll(Arrays.asList("无法兑换", "请先进行真人认证")));
        WalletBook.user(server, "13930000002").addProperty("authStatus", "0");
        // authStatus "0" gives the under-review message, and the screen is opened afresh so it
        // reads the new status.
        Activity again = open(ActivityType.my_gift, null);
        waitFor(() -> find(root(again), "钻戒") != null);
        click(root(again), "钻戒");
        assertTrue(dialogTexts().contains("认证正在审核中\n请耐心等待"));
    }
}
