/*
 * Drives the diamond store screen through sign-in, purchase taps and pay callbacks, then checks
 * the server wallet through WalletBook and the in-memory profile through ModelManager. The store
 * helper signs a user in and waits for the price list before each scenario. The two WeChat
 * scenarios depend on whether a com.tencent.mm package is registered with the Robolectric package
 * manager: without it the pay screen toasts and finishes, and with it the app's own outgoing
 * request is fed back into the pay screen, first as a failed answer and then with errcode 0. The
 * last case exercises both no-balance alerts and the screens their buttons start.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.WalletBook;

import static com.evranor.icebreaker.WalletViews.click;
import static com.evranor.icebreaker.WalletViews.clickInDialog;
import static com.evranor.icebreaker.WalletViews.dialogTexts;
import static com.evranor.icebreaker.WalletViews.find;
import static com.evranor.icebreaker.WalletViews.root;
import static com.evranor.icebreaker.WalletViews.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J97 diamond store, J99 WeChat pay callback, J110 no-balance dialog. */
public class DiamondActivityTest extends AppTest {

    /**
     * Each scenario passes its own mobile number so it gets its own server user and wallet.
     * Waiting for the "980钻石" row makes sure the price list has arrived before any click.
     */
    private static Activity store(String mobile) {
        signIn(mobile, "钻石", "M");
        Activity store = open(ActivityType.diamond, null);
        waitFor(() -> find(root(store), "980钻石") != null);
        return store;
    }

    @Test
    public void alipayChargeStaysUnpaidAndGrantsNoDiamonds() {
        Activity store = store("13900000001");
        // No tab is clicked before "¥6.0", so the charge goes through the tab the store opens on;
        // the starting balance "0" shows beside the cheapest and dearest rows.
        assertTrue(texts(root(store)).containsAll(java.util.Arrays.asList("0", "60钻石", "¥6.0", "¥98.0")));
        click(root(store), "¥6.0");
        // The charge ends in the "支付失败" toast, and neither the server balance nor the cached
        // profile balance moves from zero.
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals(0, WalletBook.balance(server, "13900000001"));
        assertEquals(0, ModelManager.getMemoryModel().getUserProfile().balance);
    }

    @Test
    public void wechatTabWithoutWeChatInstalledSaysSoAndCloses() {
        Activity store = store("13900000002");
        click(root(store), "微信支付");
        click(root(store), "¥30.0");
        // The pay screen is started asynchronously, so the store is polled until an intent is
        // queued before next takes it.
        waitFor(() -> shadowOf(store).peekNextStartedActivity() != null);
        Activity pay = next(store);
        assertTrue(pay instanceof WXPayEntryActivity);
        // No com.tencent.mm package is installed here, so the pay screen reports "没有安装微信" and
        // finishes itself.
        assertEquals("没有安装微信", toast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void wechatAnswersCancelledAndAPaidAnswerRefreshesTheBalanceShown() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm with the shadow package manager makes the app
        // treat WeChat as installed, so the pay screen goes on to send its request.
        shadowOf(context().getPackageManager()).installPackage(wechat);
        Activity store = store("13900000003");
        click(root(store), "微信支付");
        click(root(store), "¥6.0");
        waitFor(() -> shadowOf(store).peekNextStartedActivity() != null);
        Intent launch = shadowOf(store).getNextStartedActivity();
        // The launch intent is built into a real WXPayEntryActivity so its start-up runs; the
        // request it sends is then caught as the next activity started on the application.
        ActivityController<WXPayEntryActivity> pay = Robolectric.buildActivity(WXPayEntryActivity.class, launch).setup();
        Intent answer = shadowOf((android.app.Application) context()).getNextStartedActivity();
        assertNotNull("WeChat did not answer", answer);
        // Replaying that intent through newIntent delivers it as the payment answer; without an
        // errcode of 0 the screen reports failure and the balance stays zero.
        pay.newIntent(answer);
        assertEquals("支付失败", toast());
        assertEquals(0, WalletBook.balance(server, "13900000003"));

        // Paid, as set by this test: the screen asks the server for the balance and shows it.
        WalletBook.user(server, "13900000003").addProperty("balance", 60);
        // errcode 0 marks the same answer as paid. The server balance was already raised to 60, so
        // the store can only show 60 by querying the server.
        answer.putExtra("_wxapi_baseresp_errcode", 0);
        pay.newIntent(answer);
        waitFor(() -> find(root(store), "60") != null);
        assertEquals(60, ModelManager.getMemoryModel().getUserProfile().balance);
        // Once the paid answer is handled, the pay screen closes itself.
        assertTrue(pay.get().isFinishing());
    }

    @Test
    public void noBalanceDialogLeadsToTheStoreOrToFreeAwards() {
        signIn("13900000004", "钻石", "M");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The alert is raised on a bare host activity, so any intent found afterwards comes from
        // the alert's button alone.
        AlertManager.getInstance().createNoBalanceAlert(host);
        assertTrue(dialogTexts().containsAll(java.util.Arrays.asList("钻石不足", "现在去买", "免费获得钻石", "下次吧")));
        clickInDialog("现在去买");
        // The intent targets DiamondActivity_, not DiamondActivity, so the class name is compared
        // with that.
        assertEquals(DiamondActivity_.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        AlertManager.getInstance().createUnlockNoBalanceAlert(host);
        // The unlock variant of the alert offers "免费获得钻石", which leads to FreeAwardActivity_.
        clickInDialog("免费获得钻石");
        assertEquals(FreeAwardActivity_.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
