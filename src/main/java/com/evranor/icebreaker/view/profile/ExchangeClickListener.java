/*
 * Asks for confirmation on click, then sends an exchange request of type "energy". On success it
 * stores the returned diamond balance in the memory model, shows a toast and queries the profile
 * again. That second reply writes the new energy into the held profile object and posts an
 * EnergyEvent with rest and max energy. An INSUFFICIENT_ACCOUNT_BALANCE status opens the
 * no-balance alert instead. Any other failure that carries a data wrapper shows the server memo as
 * a toast.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;
import android.view.View;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.event.EnergyEvent;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.order.ExchangeAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.order.ExchangeData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

/**
 * 能量页"钻石兑换能量": 确认后按类型"energy"兑换. 成功后更新钻石余额, 重新取个人资料并发布EnergyEvent;
 * 余额不足时弹出钻石不足提示.
 */
public class ExchangeClickListener implements View.OnClickListener {
    /**
     * Exchange type sent to ExchangeAction; it selects exchanging diamonds for energy.
     */
    private static final String TYPE_ENERGY = "energy";

    private Activity activity;
    /**
     * Profile of the current user. Null means not logged in. refreshEnergy writes the new energy
     * into this same object.
     */
    private UserProfileData user;

    public ExchangeClickListener(Activity activity, UserProfileData user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // With no profile no dialog is shown, so exchange and refreshEnergy only run with a
        // non-null user.
        if (user == null) {
            CustomedToast.info("请先登录");
            return;
        }
        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        pDialog.setContentText("确定用钻石兑换能量吗?");
        pDialog.setCancelable(true);
        pDialog.setConfirmText("兑换");
        pDialog.setCancelText("算了");
        pDialog.setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The dialog closes first and then the request goes out; only the confirm button
                // sends it.
                sweetAlertDialog.dismissWithAnimation();
                exchange();
            }
        });
        pDialog.show();
    }

    private void exchange() {
        final ExchangeAction exchangeAction = new ExchangeAction(TYPE_ENERGY);
        exchangeAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    ExchangeData data = exchangeAction.getData(ExchangeData.class);
                    // The balance is only updated when the reply carries data; the toast and the
                    // profile refresh still run either way.
                    if (data != null) {
                        ModelManager.getMemoryModel().setMyDiamond(data.balance);
                    }
                    CustomedToast.info("兑换成功");
                    refreshEnergy();
                } else if (action.getDataWrapper() != null
                        && "INSUFFICIENT_ACCOUNT_BALANCE".equals(action.getDataWrapper().status)) {
                    // The status check needs a data wrapper. A failure without one matches no
                    // branch and shows nothing.
                    AlertManager.getInstance().createNoBalanceAlert(activity);
                } else if (action.getDataWrapper() != null) {
                    CustomedToast.info(action.getDataWrapper().memo);
                }
            }
        }).enquene(null);
    }

    /**
     * 取最新的能量写回内存中的资料, 再通知能量面板刷新.
     */
    private void refreshEnergy() {
        // Profile query with a null argument. The reply is read from profileAction itself, and
        // success is not checked; only the presence of data and energy gates the update.
        final QueryProfileAction profileAction = new QueryProfileAction(null);
        profileAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                UserProfileData data = profileAction.getData(UserProfileData.class);
                if (data != null && data.energy != null) {
                    user.energy = data.energy;
                    EnergyEvent event = new EnergyEvent();
                    event.restEnergy = data.energy.restEnergy;
                    event.maxEnergy = data.energy.maxEnergy;
                    EventBus.getDefault().post(event);
                }
            }
        }).enquene(null);
    }
}
