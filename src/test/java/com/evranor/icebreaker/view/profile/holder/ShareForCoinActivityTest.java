/*
 * Checks the share-for-diamonds screen. It shows the invite count and the claimable diamonds from
 * users whose usedInvitedCode equals the signed-in user's inviteCode, and one tap claims them into
 * the server balance. An empty claim is refused on the device without changing the balance. On the
 * share sheet, the WeChat entry reports a missing app and the Weibo entry reports a failed share.
 */
package com.evranor.icebreaker.view.profile.holder;

import android.app.Activity;
import android.widget.PopupWindow;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;

import java.util.Arrays;

import server.WalletBook;

import static com.evranor.icebreaker.WalletViews.dialogTexts;
import static com.evranor.icebreaker.WalletViews.find;
import static com.evranor.icebreaker.WalletViews.root;
import static com.evranor.icebreaker.WalletViews.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J108 share for coin (invite stats, claim), J114 the share sheet. */
public class ShareForCoinActivityTest extends AppTest {

    @Test
    public void diamondsFromInvitedFriendsAreClaimedOnce() {
        // The invitee record is created with an empty code before the inviter exists. It is linked
        // below, once the inviter's inviteCode can be read.
        server.state().newUser("13970000009").addProperty("usedInvitedCode", "");
        signIn("13970000001", "分享", "M");
        String code = WalletBook.user(server, "13970000001").get("inviteCode").getAsString();
        WalletBook.user(server, "13970000009").addProperty("usedInvitedCode", code);
        Activity share = open(ActivityType.share_for_coin, null);
        // One linked invitee makes 5 diamonds claimable.
        waitFor(() -> find(root(share), "当前可领取5钻石") != null);
        assertTrue(texts(root(share)).containsAll(Arrays.asList("1人", "5钻石")));
        share.findViewById(R.id.one_key_share_tv).performClick();
        waitFor(() -> "领取成功".equals(toast()));
        // The claim moves those 5 diamonds into the server balance.
        assertEquals(5, WalletBook.balance(server, "13970000001"));
    }

    @Test
    public void nothingToClaimSendsNothing() {
        signIn("13970000002", "分享", "M");
        Activity share = open(ActivityType.share_for_coin, null);
        waitFor(() -> find(root(share), "当前可领取0钻石") != null);
        share.findViewById(R.id.one_key_share_tv).performClick();
        // The toast is checked with no wait because the refusal happens on the device, and the
        // balance stays 0.
        assertEquals("当前没有可领取的钻石", toast());
        assertEquals(0, WalletBook.balance(server, "13970000002"));
    }

    @Test
    public void theShareSheetNeedsWeChatAndReportsAFailedShare() {
        signIn("13970000003", "分享", "M");
        Activity share = open(ActivityType.share_for_coin, null);
        root(share).findViewById(R.id.share_iv).performClick();
        // The sheet is found as the application's latest popup window.
        PopupWindow sheet = org.robolectric.Shadows.shadowOf((android.app.Application) context()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.share_wechat).performClick();
        assertTrue(dialogTexts().contains("您还没有安装微信哦"));
        // Choosing WeChat without the app installed shows a dialog and closes the sheet.
        assertTrue(!sheet.isShowing());
        root(share).findViewById(R.id.share_iv).performClick();
        // The sheet is opened again since the first one was closed, and the Weibo share ends in a
        // failure toast.
        org.robolectric.Shadows.shadowOf((android.app.Application) context()).getLatestPopupWindow().getContentView().findViewById(R.id.share_weibo).performClick();
        waitFor(() -> "分享失败".equals(toast()));
    }
}
