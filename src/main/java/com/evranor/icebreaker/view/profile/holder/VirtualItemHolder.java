/*
 * Binds one purchasable virtual item's row: its icon, label, rebate text, and either a cash pay
 * button or a diamond pay button, depending on which price is positive. A cash tap opens a dialog
 * offering Alipay or WeChat. Each choice sends a ChargeAction with that pay type and, on success,
 * passes the returned ChargeData to the Alipay helper or to the WeChat pay page. A diamond tap
 * charges the account balance directly and then re-queries the profile, updates the in-memory user
 * profile and posts an AccountModelEvent on the default EventBus. The item reaches the listeners
 * as the clicked button's view tag, so a tap does nothing until setPayButton has run.
 */
package com.evranor.icebreaker.view.profile.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.event.AccountModelEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.order.ChargeAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.ItemData;
import com.evranor.icebreaker.remote.data.order.ChargeData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.remote.request.order.ChargeRequest;
import com.evranor.icebreaker.util.AliPayUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.sylarix.common.pay.AlipayParam;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

public class VirtualItemHolder {
	private Context context;
    /**
     * Root view of the row. Its context is used for the no-balance alert and is cast to Activity
     * for Alipay, so the view must have been inflated with an Activity context.
     */
    View content;
	ImageView icon;
	TextView leftLabel;
	public Button payButton;
    public View diamondPayButton;
    private TextView diamondCnt;
    public Long itemId;
    TextView flText;

    /**
     * Reads the ItemData that setPayButton stored as the tag. A missing item or id shows the error
     * toast instead of the payment dialog.
     */
    private View.OnClickListener payButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View item) {
            final ItemData itemData = (ItemData) item.getTag();
            if (itemData != null && itemData.id != null) {
                showPaySelect(item, itemData);
            } else {
                CustomedToast.info("商品有误");
            }

        }
    };
    /**
     * Diamond purchase goes straight to the server with no confirmation dialog, charging the
     * account balance.
     */
    private View.OnClickListener diamondPayButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ItemData itemData = (ItemData) v.getTag();

            if (itemData != null && itemData.id != null) {
                // 钻石购买
                ChargeAction chargeAction = new ChargeAction(itemData.id, ChargeRequest.PayType.account);
                chargeAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        // A success only refreshes the profile. Any other failure, including one
                        // with a null data wrapper, is ignored without feedback.
                        if (action.isSuccess()) {
                            queryProfile();
                        } else if (action.getDataWrapper() != null && ("INSUFFICIENT_ACCOUNT_BALANCE").equals(action.getDataWrapper().status)) {
                            AlertManager.getInstance().createNoBalanceAlert(content.getContext());
                        }
                    }
                }).enquene(null);
            } else {
                CustomedToast.info("商品有误");
            }
        }
    };


	public VirtualItemHolder(View content,Context context) {
        this.context = context;
		this.content = content;
		icon = (ImageView) content.findViewById(R.id.profile_virtual_item_icon);
		this.leftLabel = (TextView) content.findViewById(R.id.profile_virtual_item_left_text);
		payButton = (Button) content.findViewById(R.id.profile_virtual_item_button);
		diamondPayButton = content.findViewById(R.id.virtual_item_diamond_button);
        diamondCnt = (TextView) content.findViewById(R.id.virtual_item_diamond_cnt);
        flText = (TextView) content.findViewById(R.id.profile_virtual_item_fl);
	}

	/**
	 * Shows exactly one of the two buttons, choosing by price first and by coinPrice only when
	 * price is null or not positive.
	 */
	public void setPayButton(ItemData data) {
        // Both tags and listeners are cleared up front. An item with no positive price, or an
        // unbuyable cash item, therefore leaves nothing clickable, though visibilities stay as
        // before.
        payButton.setTag(null);
        payButton.setOnClickListener(null);
        diamondPayButton.setTag(null);
        diamondPayButton.setOnClickListener(null);
        //rmb
        if (data.price != null && data.price.intValue() > 0) {
            payButton.setVisibility(View.VISIBLE);
            diamondPayButton.setVisibility(View.GONE);

            // The price is divided by 100.0, so a price of 1990 shows the RMB string followed by
            // 19.9.
            payButton.setText(content.getResources().getString(R.string.RMB) + data.price.intValue() / 100.0);
            // Only canBuy equal to "y" attaches the listener. Otherwise the button is greyed and a
            // tap does nothing.
            if ("y".equals(data.canBuy)) {
                payButton.setTag(data);
                payButton.setOnClickListener(payButtonListener);
            }else {
                payButton.setBackgroundResource(R.drawable.gray_item_bg);
            }
        } else if (data.coinPrice != null && data.coinPrice.intValue() > 0){
            diamondPayButton.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.GONE);

            diamondPayButton.setTag(data);
            diamondCnt.setText(String.valueOf(data.coinPrice));
            diamondPayButton.setOnClickListener(diamondPayButtonListener);
        }

	}

	public void setLeftLabel(String leftLabel) {
		this.leftLabel.setText(leftLabel);
	}



	public void setIcon(String iconUrl) {
        // Requests the image at the icon's current measured width and height, with rectangle
        // shape.
        ImageLoaderUtils.displayImageView(icon, iconUrl, icon.getWidth(), icon.getHeight(), 0, ImageLoaderUtils.ImageShape.rectangle);
	}

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setIconWithId(int iconId){
        icon.setImageResource(iconId);
    }


    /**
     * Only makes the rebate label visible, for example "返利+5钻石" when flCnt is 5 and canBuy is "y".
     * When the condition fails, the label keeps whatever visibility it already had.
     */
    public void setFl(String canBuy ,int flCnt) {
        if (flCnt > 0 && "y".equals(canBuy)) {
            flText.setText("返利+" + flCnt + "钻石");
            flText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The confirm button is Alipay and the cancel button is WeChat. Each sends its own
     * ChargeAction, and the dialog closes only after a successful charge with non-null data, so a
     * failed request leaves it open for another try.
     */
    private void showPaySelect(View item,final ItemData itemData){
        final SweetAlertDialog pDialog = new SweetAlertDialog(item.getContext(), 9);
        pDialog.setTitleText("支付提示");
        pDialog.setContentText("请选择支付方式\n");
        pDialog.setCancelable(true);
        pDialog.setConfirmText("支付宝支付");
        pDialog.setCancelText("微信支付");
        pDialog.setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                final ChargeAction chargeAction = new ChargeAction(itemData.id, ChargeRequest.PayType.alipay);
                chargeAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        if (action.isSuccess()) {
                            ChargeData data = chargeAction.getData(ChargeData.class);
                            if (data != null) {
                                AlipayParam alipayParam = new AlipayParam();
                                // Builds the Alipay order string by appending the server's sign
                                // and an RSA sign_type, both quoted, to the server-provided
                                // orderString.
                                String orderString = data.orderString
                                        + "&sign=\"" + data.sign
                                        + "\"&sign_type=\"RSA\"";

                                // Throws ClassCastException if the row view's context is not an
                                // Activity.
                                AliPayUtil.pay((Activity) content.getContext() ,orderString);
                                pDialog.dismiss();
                            }
                        }
                    }
                }).enquene(null);

            }
        });
        pDialog.setCancelClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                final ChargeAction chargeAction = new ChargeAction(itemData.id, ChargeRequest.PayType.wechat);
                chargeAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        if (action.isSuccess()) {
                            ChargeData data = chargeAction.getData(ChargeData.class);
                            if (data != null) {
                                // Opens the WeChat pay page with the ChargeData, using the context
                                // passed to the constructor rather than the view's context.
                                FlowController.launchPage(context, ActivityType.wx_pay, data);
                                pDialog.dismiss();
                            }
                        }
                    }
                }).enquene(null);
            }
        });
        pDialog.show();

    }

    /**
     * Reads the fresh profile after a diamond charge. If the response carries no UserProfileData,
     * the memory model is untouched and no event is posted.
     */
    private void queryProfile() {
        final QueryProfileAction profileAction = new QueryProfileAction(null);
        profileAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                UserProfileData data = profileAction.getData(UserProfileData.class);
                if (data != null) {
                    AccountModelEvent event = new AccountModelEvent();
                    // Copies balance and VIP fields into the shared in-memory profile before
                    // posting, so other readers of the model see the new values.
                    ModelManager.getMemoryModel().getUserProfile().balance = data.balance;
                    ModelManager.getMemoryModel().getUserProfile().vipLevel = data.vipLevel;
                    ModelManager.getMemoryModel().getUserProfile().vipEndDate = data.vipEndDate;

                    event.setBalance(String.valueOf(data.balance));
                    String vipDesc = null;
                    // For example, vipLeftDay 5 gives "您的服务时间剩余6天", vipLeftDay 1 gives the
                    // less-than-one-day text, and a negative value gives the upgrade prompt. When
                    // vipLeftDay is 0, no branch matches and the description stays null.
                    if (data.vipLeftDay() < 0) {
                        vipDesc = "马上升级享受VIP服务";
                    } else if (data.vipLeftDay() > 1) {
                        vipDesc = "您的服务时间剩余"+(data.vipLeftDay() + 1)+"天";
                    } else if (data.vipLeftDay() > 0) {
                        vipDesc = "少于1天，请尽快充值";
                    }
                    // The day count is always vipLeftDay plus one, so a vipLeftDay of -1 posts
                    // "0".
                    event.setLeftVipDays("" + (data.vipLeftDay() + 1));
                    event.setVipDesc(vipDesc);

                    EventBus.getDefault().post(event);
                }
            }
        }).enquene(null);
    }
}
