/*
 * Tests the income screen and the withdraw, withdraw history and withdraw rate screens reached
 * from it, using WalletBook to seed balances, gifts and score changes on the server. The
 * navigation checks read the class name of the next intent started from the screen under test
 * through the local started helper. The verification case waits for bit value 2 in the cached
 * opValue before the same withdraw tap leads on.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;

import java.util.Arrays;

import server.WalletBook;

import static com.evranor.icebreaker.WalletViews.click;
import static com.evranor.icebreaker.WalletViews.clickInDialog;
import static com.evranor.icebreaker.WalletViews.dialogTexts;
import static com.evranor.icebreaker.WalletViews.find;
import static com.evranor.icebreaker.WalletViews.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J101 my income, J103 withdraw history, J104 withdraw rate. */
public class MyIncomeActivityTest extends AppTest {

    /**
     * Pops the next started intent, so each call consumes one; if nothing was started,
     * getNextStartedActivity returns null and the call fails with a NullPointerException.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void incomeShowsBalanceWithdrawableAmountAndRatioAndLeadsOn() {
        signIn("13910000001", "收益", "F");
        WalletBook.user(server, "13910000001").addProperty("balance", 120);
        WalletBook.box(server, "13910000001").put(105L, 3); // three rings of 52 diamonds: 156 * 10 fen * 40%
        Activity income = open(ActivityType.income, null);
        // Worked: 3 × 52 = 156 diamonds, × 10 fen = 1560 fen, × 40% = 624 fen, shown as "6.24元";
        // the 120 balance is shown separately.
        waitFor(() -> find(root(income), "6.24元") != null);
        assertTrue(texts(root(income)).containsAll(Arrays.asList("120", "40%")));

        click(root(income), "提现记录");
        assertEquals(WithdrawHistoryActivity.class.getName(), started(income));
        // The rate and gift entries are found by id rather than text, and each started intent is
        // read in turn.
        income.findViewById(com.evranor.icebreaker.R.id.layout_withdraw_rate).performClick();
        assertEquals(WithdrawRateActivity.class.getName(), started(income));
        income.findViewById(com.evranor.icebreaker.R.id.gift_exchange_layout).performClick();
        assertEquals(MyGiftActivity_.class.getName(), started(income));
    }

    @Test
    public void withdrawingNeedsVerificationFirst() {
        com.evranor.icebreaker.remote.data.user.LoginData me = signIn("13910000002", "收益", "F");
        Activity income = open(ActivityType.income, null);
        // Without verification, the withdraw tap only offers a dialog to verify now or dismiss.
        income.findViewById(com.evranor.icebreaker.R.id.tv_withdrawals).performClick();
        assertTrue(dialogTexts().containsAll(Arrays.asList("马上认证", "知道了")));
        clickInDialog("马上认证");
        assertEquals(AuthBaseInfoActivity.class.getName(), started(income));

        // verified, the own profile (read anew as it opens) lets the user withdraw
        ProfileHelper.verify(me.session.accessToken);
        ProfileHelper.openProfile(me.profile);
        // The income screen is not reopened, so the same tap now starting WithdrawDetailActivity
        // shows the flag is checked when tapped rather than when the screen opened.
        waitFor(() -> (ModelManager.getMemoryModel().getUserOpValue() & 2) != 0);
        income.findViewById(com.evranor.icebreaker.R.id.tv_withdrawals).performClick();
        assertEquals(WithdrawDetailActivity.class.getName(), started(income));
    }

    @Test
    public void historyListsRequestsWithTheirState() {
        signIn("13910000003", "收益", "F");
        // Thirteen of gift 106 are seeded so that the 50 requested can be submitted with an Alipay
        // name and account.
        WalletBook.box(server, "13910000003").put(106L, 13);
        Activity withdraw = open(ActivityType.withdraw, null);
        ((android.widget.EditText) withdraw.findViewById(com.evranor.icebreaker.R.id.ed_alipay_nick)).setText("小明");
        ((android.widget.EditText) withdraw.findViewById(com.evranor.icebreaker.R.id.ed_alipay_acounts)).setText("a@b.cn");
        ((android.widget.EditText) withdraw.findViewById(com.evranor.icebreaker.R.id.ed_withdrawals_money)).setText("50");
        withdraw.findViewById(com.evranor.icebreaker.R.id.tv_confirm_withdrawals).performClick();
        waitFor(withdraw::isFinishing);

        Activity history = open(ActivityType.withdraw_history, null);
        // The new request shows with state "提现中" and amount "50.0", and the empty-history view
        // stays hidden.
        waitFor(() -> find(root(history), "提现中") != null);
        assertTrue(texts(root(history)).contains("50.0"));
        assertEquals(android.view.View.GONE, history.findViewById(com.evranor.icebreaker.R.id.layout_no_withdraw_history).getVisibility());
    }

    @Test
    public void emptyHistoryShowsTheNoRecordView() {
        signIn("13910000004", "收益", "F");
        Activity history = open(ActivityType.withdraw_history, null);
        // With no requests, the no-record layout becomes visible once loading ends.
        waitFor(() -> history.findViewById(com.evranor.icebreaker.R.id.layout_no_withdraw_history).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void rateShowsRatioScoreAndTheChangesBehindIt() {
        signIn("13910000005", "收益", "F");
        // One score change of -10 is seeded, and the rate screen lists it under its reason.
        WalletBook.score(server, "13910000005", "被用户拉黑", -10);
        Activity rate = open(ActivityType.withdraw_rate, null);
        waitFor(() -> find(root(rate), "被用户拉黑") != null);
        // The level, both ratios, the score and the -10 change must all appear as separate texts;
        // the full list serves as the failure message.
        assertTrue(texts(root(rate)).toString(), texts(root(rate)).containsAll(Arrays.asList("Lv1", "35%", "40%", "90", "5%", "-10")));
        click(root(rate), "规则");
        assertEquals(com.evranor.icebreaker.view.common.WebActivity_.class.getName(), started(rate));
    }
}
