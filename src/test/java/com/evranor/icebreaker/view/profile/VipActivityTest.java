/*
 * Checks the VIP purchase screen. Once the cards load it lists them with the service sections, and
 * tapping the ¥30.0 price opens a dialog offering two payment channels. The Alipay path ends in a
 * failure toast and leaves the user's server record without a vipLevel. The WeChat path starts
 * WXPayEntryActivity. Views are found through the WalletViews helpers, not ProfileHelper's.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.wxapi.WXPayEntryActivity;

import org.junit.Test;

import java.util.Arrays;

import server.WalletBook;

import static com.evranor.icebreaker.WalletViews.click;
import static com.evranor.icebreaker.WalletViews.clickInDialog;
import static com.evranor.icebreaker.WalletViews.dialogTexts;
import static com.evranor.icebreaker.WalletViews.find;
import static com.evranor.icebreaker.WalletViews.root;
import static com.evranor.icebreaker.WalletViews.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J98 VIP purchase: the cards and privileges, and a purchase that stays unpaid. */
public class VipActivityTest extends AppTest {

    @Test
    public void vipCardsPayThroughAlipayOrWeChatAndStayUnpaid() {
        signIn("13950000001", "会员", "M");
        Activity vip = open(ActivityType.vip, null);
        waitFor(() -> find(root(vip), "VIP年卡") != null);
        // The texts list is the failure message, so a miss shows everything the screen displayed.
        assertTrue(texts(root(vip)).toString(), texts(root(vip)).containsAll(Arrays.asList("马上升级享受VIP服务", "VIP月卡", "¥30.0", "享受VIP服务", "VIP服务介绍")));

        click(root(vip), "¥30.0");
        assertTrue(dialogTexts().containsAll(Arrays.asList("支付提示", "支付宝支付", "微信支付")));
        clickInDialog("支付宝支付");
        waitFor(() -> "支付失败".equals(toast()));
        // A failed payment must not grant a VIP level on the server.
        assertTrue(WalletBook.user(server, "13950000001").get("vipLevel") == null);

        click(root(vip), "¥30.0");
        clickInDialog("微信支付");
        // peek waits without consuming, so getNextStartedActivity can still return the same intent
        // for the class check.
        waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }
}
