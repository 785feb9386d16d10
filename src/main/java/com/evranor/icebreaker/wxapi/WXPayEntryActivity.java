/*
 * Acts as the activity WeChat returns to after a payment, and also starts a payment when opened
 * with a ChargeData parameter. onCreate registers the app with WeChat, passes the launching intent
 * to the SDK, checks that WeChat is installed and supports the API, then builds a signed PayReq
 * from the charge data and sends it. The result comes back through onResp, on a fresh launch or
 * via onNewIntent; it closes the activity through a handler message and, on success, re-reads the
 * user profile, copies balance and VIP fields into the memory model and posts an
 * AccountModelEvent.
 */
package com.evranor.icebreaker.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.evranor.icebreaker.event.AccountModelEvent;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.order.ChargeData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.WXPayUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.util.TimeUtil;
import com.sylarix.common.view.CustomedToast;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * description: 微信支付回调
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{

    private IWXAPI api;

    /**
     * Message 1 finishes the activity; posting it instead of calling finish directly lets onResp
     * show its toasts and queue the profile query before the activity closes.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was opened without a charge, such as when WeChat brings back a
        // payment result; in that case no request is sent.
        ChargeData data = getParam(ChargeData.class);

        api = WXAPIFactory.createWXAPI(this, WXPayUtil.APP_ID);
        api.registerApp(WXPayUtil.APP_ID);
        // The launching intent goes to the SDK before the checks, so a result carried in it
        // reaches onResp even on a fresh launch.
        api.handleIntent(getIntent(), this);

        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "没有安装微信", Toast.LENGTH_SHORT).show();
            finish();
        } else if (!api.isWXAppSupportAPI()){
            Toast.makeText(this, "当前微信版本不支持支付", Toast.LENGTH_SHORT).show();
            finish();
        } else if (data != null) {
            PayReq parameters = new PayReq();
            parameters.appId = WXPayUtil.APP_ID;
            parameters.partnerId = data.partnerId;
            parameters.prepayId = data.prepayId;
            parameters.packageValue = WXPayUtil.PACKAGE_VALUE;
            String nonceStr = WXPayUtil.createNceStr();
            parameters.nonceStr = nonceStr;
            // Server time in milliseconds is cut to whole seconds; a negative result falls back to
            // the device clock, also in seconds.
            Long time = TimeUtil.getServerTime() / 1000;

            if(time < 0){
                time = System.currentTimeMillis() / 1000;
            }

            parameters.timeStamp = String.valueOf(time);
            // The signature is computed from the same nonce and seconds value placed in the
            // request, so the signed fields match what is sent.
            String sign = WXPayUtil.createSIGN(data, nonceStr, time);
            parameters.sign = sign;
            api.sendReq(parameters);
        }
        

    }

    @Override
    public ActivityType getType() {
        return ActivityType.wx_pay;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for later code, and the new intent is handed to the
        // SDK, which calls back onReq or onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The finish is queued first, so the activity closes after this method returns, whatever
        // the response type or error code.
        myHandler.sendEmptyMessage(1);

        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            // An errCode of 0 means success; any other code is reported as a failure.
            if(baseResp.errCode == 0){
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();

                // Re-queries the profile after success; the callback updates the memory model and
                // notifies subscribers only when data came back.
                final QueryProfileAction profileAction = new QueryProfileAction(null);

                profileAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {

                        UserProfileData data = profileAction.getData(UserProfileData.class);

                        if(data != null){
                            AccountModelEvent event = new AccountModelEvent();

                            ModelManager.getMemoryModel().getUserProfile().balance = data.balance;
                            ModelManager.getMemoryModel().getUserProfile().vipLevel = data.vipLevel;
                            ModelManager.getMemoryModel().getUserProfile().vipEndDate = data.vipEndDate;

                            event.setBalance(String.valueOf(data.balance));

                            String vipDesc = null;

                            // Worked cases: vipLeftDay() of -1 gives the upgrade prompt, 3 gives a
                            // remaining time of 4 days, and 1 gives the under-one-day warning; 0
                            // matches no branch and leaves the description null.
                            if(data.vipLeftDay() < 0){
                                vipDesc = "马上升级享受VIP服务";
                            } else if (data.vipLeftDay() > 1){
                                vipDesc = "您的服务时间剩余" + (data.vipLeftDay() + 1) + "天";
                            } else if (data.vipLeftDay() > 0){
                                vipDesc = "少于1天，请尽快充值";
                            }

                            // The day count posted is also vipLeftDay() plus one, so 3 is sent as
                            // the string "4".
                            event.setLeftVipDays(data.vipLeftDay() + 1 + "");

                            event.setVipDesc(vipDesc);

                            EventBus.getDefault().post(event);
                        }

                    }
                }).enquene(null);

                // This runs right after the query is queued, before its result arrives, so success
                // is shown twice: by the system toast above and by this custom one.
                CustomedToast.info("支付成功");
            }
            else {
                CustomedToast.info("支付失败");
            }
        }

    }
}
