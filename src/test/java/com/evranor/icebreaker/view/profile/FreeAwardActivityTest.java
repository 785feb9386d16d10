/*
 * Tests the free award screen, waiting for its "分享到朋友圈" entry before each case. One case follows
 * the invite row to the share screen and compares the code shown there with the inviteCode the
 * server holds for that user. The other taps share, accepts the hint dialog and checks that a
 * failed share leaves the balance at zero and the first-share award still on offer.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;
import android.widget.TextView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;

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

/** J107 free award, J109 share invite code. */
public class FreeAwardActivityTest extends AppTest {

    private static Activity awards(String mobile) {
        signIn(mobile, "奖励", "M");
        Activity awards = open(ActivityType.free_award, null);
        waitFor(() -> find(root(awards), "分享到朋友圈") != null);
        return awards;
    }

    @Test
    public void theInviteRowLeadsToTheOwnInviteCodeToShare() {
        Activity awards = awards("13960000001");
        assertTrue(texts(root(awards)).containsAll(Arrays.asList("邀请码奖励", "邀请好友", "应用内奖励", "首次分享送钻石")));
        click(root(awards), "邀请好友");
        Activity share = next(awards);
        assertTrue(share instanceof FeedShareActivity);
        // The code is read from the server record, so the screen is checked against whatever code
        // the server holds rather than a fixed value.
        String code = WalletBook.user(server, "13960000001").get("inviteCode").getAsString();
        assertEquals(code, ((TextView) share.findViewById(R.id.tv_my_share_code)).getText().toString());
        share.findViewById(R.id.tv_inviet_by_thirdpart).performClick();
        assertEquals("分享失败", toast());
    }

    @Test
    public void sharingToMomentsThatFailsGrantsNoAward() {
        Activity awards = awards("13960000002");
        // Clicking "分享" first shows a dialog saying the share only counts after returning to the
        // app; "好的" then starts the share, which fails here.
        click(root(awards), "分享");
        assertTrue(dialogTexts().contains("分享应用后，点击返回\"撩聊app\"才有效哦!"));
        clickInDialog("好的");
        waitFor(() -> "分享失败".equals(toast()));
        assertEquals(0, WalletBook.balance(server, "13960000002"));
        // The first-share label is still shown because no award was granted.
        assertTrue(texts(root(awards)).contains("首次分享送钻石"));
    }
}
