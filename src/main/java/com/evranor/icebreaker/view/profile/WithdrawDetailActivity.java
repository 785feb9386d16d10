/*
 * Collects a withdrawal request made of a payout nickname, an account and a whole amount. onCreate
 * binds the fields, prefills the nickname and account from values saved in preferences by an
 * earlier request, and queries the withdrawable balance to show as the amount hint. Tapping the
 * confirm view runs withdraw, which validates the input, saves the nickname and account, and sends
 * a WithdrawAction with the amount in hundredths. On success the screen reports RESULT_OK and
 * closes; on failure the server memo is shown.
 */
package com.evranor.icebreaker.view.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.action.user.QueryWithdrawNewAction;
import com.evranor.icebreaker.remote.action.user.WithdrawAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.WithdrawalData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.sylarix.common.store.PreferencesAccessor;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;

import java.text.DecimalFormat;

public class WithdrawDetailActivity extends ProfileBaseActivity implements View.OnClickListener {

    private EditText alipayNick;
    private EditText alipayAcounts;
    private EditText withdrawalsMoney;
    private TextView confirmWithdrawals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_withdrawlas);
        alipayNick = (EditText) findViewById(R.id.ed_alipay_nick);
        alipayAcounts = (EditText) findViewById(R.id.ed_alipay_acounts);
        withdrawalsMoney = (EditText) findViewById(R.id.ed_withdrawals_money);
        confirmWithdrawals = (TextView) findViewById(R.id.tv_confirm_withdrawals);
        confirmWithdrawals.setOnClickListener(this);
        // These are the same keys that withdraw saves under, so the last submitted details
        // reappear here.
        String lastAliplayNick = PreferencesAccessor.get("").getSavedString("zhifubaoUserName");
        String lastAliplayAccount = PreferencesAccessor.get("").getSavedString("zhifubaoAccount");

        // Prefills only when both saved values are non-empty, so a half-filled pair is ignored.
        if(StringUtil.isNotEmpty(lastAliplayNick) && StringUtil.isNotEmpty(lastAliplayAccount)) {
            alipayNick.setText(lastAliplayNick);
            alipayAcounts.setText(lastAliplayAccount);
        }

        queryWithdrawal();
    }

    private void queryWithdrawal() {
        QueryWithdrawNewAction queryWithdrawNewAction = new QueryWithdrawNewAction();
        queryWithdrawNewAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    WithdrawalData data = (WithdrawalData) action.getData(WithdrawalData.class);
                    if (data != null) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        // The balance arrives in hundredths and is shown with two decimals; for
                        // example, 12345 becomes 123.45.
                        withdrawalsMoney.setHint("金额(可提取金额 ¥ " + df.format(data.withdrawal * 0.01) + ")");
                    }
                }
            }
        }).enquene(this);
    }

    private void withdraw() {
        String nickName = this.alipayNick.getText().toString();
        String account = this.alipayAcounts.getText().toString();
        // Checks run in order: nickname and account, then an empty amount, then the integer parse,
        // then the minimum. Only the first failing check shows a message.
        if(StringUtil.isEmpty(nickName) || StringUtil.isEmpty(account)) {
            CustomedToast.info("提现信息不能为空");
        } else if("".equals(this.withdrawalsMoney.getText().toString())) {
            CustomedToast.info("您还没输入金额");
        } else {
            double money;
            try {
                // Only whole numbers parse, so "50.5" or text with spaces is rejected with a
                // message and nothing is sent.
                money = Integer.parseInt(this.withdrawalsMoney.getText().toString());
            } catch (NumberFormatException e) {
                CustomedToast.info("请输入整数金额");
                return;
            }
            // Amounts below 50 are refused; 50 itself passes.
            if(money < 50) {
                CustomedToast.info("提现金额要大于50元");
            }else {
                // Details are saved once validation passes, before the server replies, so they
                // persist even if the request fails.
                PreferencesAccessor.get("").saveString("zhifubaoUserName", nickName);
                PreferencesAccessor.get("").saveString("zhifubaoAccount", account);
                // Converts the amount to hundredths; for example, 60 becomes 6000.
                WithdrawAction withdrawAction = new WithdrawAction(account, nickName, (int)(money*100));
                withdrawAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        if (action.isSuccess()) {
                            CustomedToast.info("提现申请成功,请等待审核通过");
                            // Tells the caller the application was accepted.
                            setResult(RESULT_OK);
                            finish();
                        } else if (action.getDataWrapper() != null) {
                            CustomedToast.info(action.getDataWrapper().memo);
                        }
                    }
                }).enquene(this);
            }
        }
    }

    @Override
    public ActivityType getType() {
        return ActivityType.withdraw;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the confirm view is registered with this listener, in onCreate.
            case R.id.tv_confirm_withdrawals:
                withdraw();
                break;
            default:break;
        }
    }
}
