/*
 * Shows the user's diamond balance, withdrawable amount and withdrawal rate, loaded once in
 * onCreate through QueryWithdrawNewAction and formatted by textSize. Clicks on the views
 * registered in onCreate go to onClick, which opens other pages through FlowController. Withdrawal
 * is only opened when the user's op value passes a flag check; otherwise a dialog leads either to
 * a toast or to the auth page. When any launched page returns RESULT_OK, onActivityResult loads
 * the figures again.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.user.QueryWithdrawNewAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.IncomeData;
import com.evranor.icebreaker.remote.data.user.WithdrawalData;
import com.evranor.icebreaker.util.UMengUtil;
import com.evranor.icebreaker.util.UserOpValueUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.duiba.CreditActivity;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.view.CustomedToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyIncomeActivity extends ProfileBaseActivity implements View.OnClickListener{

    private View mWithdrawRateLayout;
    private TextView mWithdrawRate;
    private TextView canWithdrawalsCount;/*可提现*/
    private TextView mDiamondCount;/*当前钻石*/
    private TextView withdrawals;
    private TextTitleFragment titleFragment;/*标题*/
    private View mGiftChangeLayout;/*礼品兑换*/
    private List<IncomeData> incomeDatas;/*收益明细*/
    private RelativeLayout moneyUpHelp;
    /**
     * Reset to 0 whenever a launched page returns RESULT_OK.
     */
    private int page = 0;/*分页*/
    private int pageSize = 10;

    /**
     * onShareClick lists the share title, subtitle, thumbnail and link in a dialog. onLoginClick
     * asks a yes/no question, but both buttons have null listeners, so either one only closes the
     * dialog.
     */
    CreditActivity.CreditsListener reditsListener = new CreditActivity.CreditsListener() {
        @Override
        public void onShareClick(WebView webView, String shareUrl,
                                 String shareThumbnail, String shareTitle, String shareSubtitle) {
            new AlertDialog.Builder(webView.getContext())
                    .setTitle("分享信息")
                    .setItems(new String[] {
                            "标题：" + shareTitle,
                            "副标题：" + shareSubtitle,
                            "缩略图地址：" + shareThumbnail, "链接：" + shareUrl }, null)
                    .setNegativeButton("确定", null).show();
        }

        @Override
        public void onLoginClick(WebView webView, String currentUrl) {
            new AlertDialog.Builder(webView.getContext()).setTitle("跳转登录")
                    .setMessage("跳转到登录页面？").setPositiveButton("是", null)
                    .setNegativeButton("否", null).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the fragment and view lookups below, or they find nothing.
        setContentView(R.layout.activity_profile_my_income);
        titleFragment = (TextTitleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.share_code_title_fragment);
        // The right-hand title text opens the withdrawal history page.
        titleFragment.setRightText("提现记录");
        titleFragment.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowController.launchPage(MyIncomeActivity.this, ActivityType.withdraw_history, null);
            }
        });
        canWithdrawalsCount = (TextView) findViewById(R.id.tv_can_withdrawals_count);
        mDiamondCount = (TextView) findViewById(R.id.my_diamond_tv);
        mWithdrawRateLayout = findViewById(R.id.layout_withdraw_rate);
        mWithdrawRateLayout.setOnClickListener(this);
        mWithdrawRate = (TextView) findViewById(R.id.withdraw_rate_tv);
        withdrawals = (TextView) findViewById(R.id.tv_withdrawals);
        moneyUpHelp= (RelativeLayout) findViewById(R.id.rl_grade_introduce);
        mGiftChangeLayout=findViewById(R.id.gift_exchange_layout);
        mGiftChangeLayout.setOnClickListener(this);
        incomeDatas = new ArrayList<>();
        withdrawals.setOnClickListener(this);
        moneyUpHelp.setOnClickListener(this);
        // First load; later loads happen only from onActivityResult.
        queryWithdrawal();
    }

    private void queryWithdrawal() {
        new QueryWithdrawNewAction().setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                // A failure or null data leaves the displayed values unchanged.
                if(action.isSuccess()) {
                    WithdrawalData withdrawalData = (WithdrawalData) action.getData(WithdrawalData.class);
                    if(withdrawalData != null){
                        // The balance is cast to int, so the diamond count is shown as a whole
                        // number.
                        textSize((int)withdrawalData.balance, withdrawalData.withdrawal);
                        // The ratio is cast to int, so a fraction is dropped: a ratio of 12.5 is
                        // shown as "12%".
                        mWithdrawRate.setText((int)withdrawalData.txRatio + "%");
                    }
                }
            }
        }).enquene(this);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.income;
    }

    @Override
    public void onClick(View v) {
        // The ids handled here are the views given this listener in onCreate; any other id falls
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.rl_grade_introduce:
                WebParam param = new WebParam();
                param.setUrl("http://image.appmaker.example/level/money_up_help.html");
                param.setTitle("赚钱宝典");
                FlowController.launchPage(this, ActivityType.web, param);
                break;
            case R.id.layout_withdraw_rate:
                FlowController.launchPage(this, ActivityType.withdraw_rate,null);
                break;
            case R.id.tv_withdrawals:
                // Read once per click and captured as final, so the confirm button checks the same
                // value that chose this branch.
                final int userOpValue=ModelManager.getMemoryModel().getUserOpValue();
                // Flag 2 in the op value opens the withdraw page directly; otherwise an auth
                // prompt is shown, with its text looked up under the "withdraw_auth" key.
                if(UserOpValueUtil.checkOpValue(userOpValue,2)){
                    FlowController.launchPage(this, ActivityType.withdraw, null);
                }else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
                    pDialog.setContentText(UMengUtil.getValue("withdraw_auth"));
                    pDialog.setCancelable(false);
                    pDialog.setConfirmText("马上认证");
                    pDialog.setCancelText("知道了");
                    pDialog.setConfirmClickListener(new OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // With flag 16 set, the user only gets a waiting toast; otherwise the
                            // base-info auth page opens. The cancel button has no listener set
                            // here.
                            if(UserOpValueUtil.checkOpValue(userOpValue,16)){
                                CustomedToast.info("认证中,请等待认证完成...");
                            }else {
                                FlowController.launchPage(MyIncomeActivity.this, ActivityType.auth_baseinfo, null);
                            }
                        }
                    });
                    pDialog.show();
                }
                break;
            case R.id.gift_exchange_layout:
                FlowController.launchPage(this, ActivityType.my_gift, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any page that returns RESULT_OK triggers a reload.
        if(resultCode == Activity.RESULT_OK){
            page = 0;
            queryWithdrawal();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void textSize(int balance,double withdrawal){
        //设置钻石大小
        String diamon="当前钻石 "+balance;
        // The diamond view shows only the number; the label is built separately below.
        mDiamondCount.setText(String.valueOf(balance));
        SpannableString styledText1 = new SpannableString(diamon);
        // The span covers the trailing digits: for a balance of 1250 the label "当前钻石 1250" is
        // styled from length minus 4 to the end.
        styledText1.setSpan(new TextAppearanceSpan(this, R.style.my_income_diamon), diamon.length()-sizeOfInt(balance), diamon.length() +0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        DecimalFormat df = new DecimalFormat("0.00");
        //设置可提现金额大小
        String money = df.format(withdrawal*0.01)+"元";
        SpannableString styledText2 = new SpannableString(money);
        // The my_income_money style applies only to the last character, the "元" suffix.
        styledText2.setSpan(new TextAppearanceSpan(this, R.style.my_income_money), money.length()-1, money.length() +0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        canWithdrawalsCount.setText(styledText2, TextView.BufferType.SPANNABLE);
    }

    /**
     * Counts characters, so a minus sign is included: -5 gives 2.
     */
    private int sizeOfInt(int balance) {
        return String.valueOf(balance).length();
    }
}
