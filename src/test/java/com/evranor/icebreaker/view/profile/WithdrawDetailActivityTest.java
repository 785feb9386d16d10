/*
 * Covers the withdrawal screen. The hint shows the amount withdrawable from a box item the test
 * places in the wallet, and a valid request finishes the screen and leaves a system message.
 * Client checks refuse a missing payee, an empty amount, small amounts and amounts that are too
 * long before any request is sent. withdraw() signs in, fills the box and waits for the hint, and
 * ask() fills the name, account and amount fields and presses confirm. An amount above the
 * withdrawable sum is refused by the server instead.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;
import android.widget.EditText;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.SystemMessageParam;
import com.evranor.icebreaker.view.chat.SingleChatActivityTest;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;

import server.WalletBook;

import static com.evranor.icebreaker.WalletViews.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J102 withdraw: the amount asked for goes to the server as a request to review; its guards. */
public class WithdrawDetailActivityTest extends AppTest {

    private static Activity withdraw(String mobile, int cars) {
        signIn(mobile, "提现", "F");
        // With 13 items: 13 × 99 = 1287 diamonds, × 10 fen = 12870 fen, × 40% = 5148 fen, shown as
        // ¥51.48.
        WalletBook.box(server, mobile).put(106L, cars); // 99 diamonds each, 40% of 10 fen a diamond
        Activity withdraw = open(ActivityType.withdraw, null);
        EditText money = withdraw.findViewById(R.id.ed_withdrawals_money);
        // The hint is filled only after the server answers with the withdrawable amount, so tests
        // must not read it earlier.
        waitFor(() -> money.getHint() != null);
        return withdraw;
    }

    private static void ask(Activity withdraw, String name, String account, String money) {
        ((EditText) withdraw.findViewById(R.id.ed_alipay_nick)).setText(name);
        ((EditText) withdraw.findViewById(R.id.ed_alipay_acounts)).setText(account);
        ((EditText) withdraw.findViewById(R.id.ed_withdrawals_money)).setText(money);
        withdraw.findViewById(R.id.tv_confirm_withdrawals).performClick();
    }

    @Test
    public void aWithdrawalIsSentForReviewAndThePayeeIsRemembered() {
        Activity withdraw = withdraw("13920000001", 13);
        assertEquals("金额(可提取金额 ¥ 51.48)", ((EditText) withdraw.findViewById(R.id.ed_withdrawals_money)).getHint().toString());
        // 50 passes the 50-yuan check and stays within ¥51.48, so the request is sent and the
        // screen finishes with RESULT_OK.
        ask(withdraw, "小明", "ming@pay.cn", "50");
        waitFor(withdraw::isFinishing);
        assertEquals("提现申请成功,请等待审核通过", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        SystemMessageParam all = new SystemMessageParam();
        all.title = "系统消息";
        Activity messages = open(ActivityType.system_message, all);
        // The request leaves a system message that names the amount, which the message list must
        // show.
        waitFor(() -> SingleChatActivityTest.listTexts(messages, R.id.lv_system).contains("50元"));

        // Reopening the screen shows the payee name and account from the last request.
        Activity again = open(ActivityType.withdraw, null);
        assertEquals("小明", ((EditText) again.findViewById(R.id.ed_alipay_nick)).getText().toString());
        assertEquals("ming@pay.cn", ((EditText) again.findViewById(R.id.ed_alipay_acounts)).getText().toString());
    }

    @Test
    public void missingPayeeOrAmountAndSmallAmountsAreRefusedHere() {
        Activity withdraw = withdraw("13920000002", 13);
        // The alert count is taken before the bad requests, and an unchanged count afterwards
        // shows none reached the server.
        int alerts = WalletBook.alerts(server, "13920000002").size();
        ask(withdraw, "", "ming@pay.cn", "80");
        assertEquals("提现信息不能为空", toast());
        ask(withdraw, "小明", "ming@pay.cn", "");
        assertEquals("您还没输入金额", toast());
        ask(withdraw, "小明", "ming@pay.cn", "30");
        // 30 is under the 50-yuan minimum, and the toast appears at once with no wait, because no
        // request is made.
        assertEquals("提现金额要大于50元", toast());
        assertFalse(withdraw.isFinishing());
        assertEquals(alerts, WalletBook.alerts(server, "13920000002").size());
    }

    @Test
    public void nothingWithdrawableReadsZeroAndAnOverlongAmountIsRefused() {
        Activity withdraw = withdraw("13920000004", 0);
        // With no items, the withdrawable amount shows as 0.00.
        assertEquals("金额(可提取金额 ¥ 0.00)", ((EditText) withdraw.findViewById(R.id.ed_withdrawals_money)).getHint().toString());
        // The 11-digit amount is past the int limit of 2147483647, and it is refused with the
        // whole-number message rather than a server memo.
        ask(withdraw, "小明", "ming@pay.cn", "30000000000");
        assertEquals("请输入整数金额", toast());
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void moreThanIsWithdrawableShowsTheServersMemo() {
        Activity withdraw = withdraw("13920000003", 13);
        // 60 passes the client's minimum but exceeds the ¥51.48 available. The request goes out,
        // and the server's refusal memo is shown as the toast.
        ask(withdraw, "小明", "ming@pay.cn", "60");
        waitFor(() -> "可提现金额不足".equals(toast()));
        assertFalse(withdraw.isFinishing());
    }
}
