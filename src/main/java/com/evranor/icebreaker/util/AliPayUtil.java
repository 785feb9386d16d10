/*
 * Runs an Alipay payment on a worker thread and handles its result on one static handler. The
 * thread passes the raw result string to mHandler in a Message. The handler parses the status and
 * shows a toast. On success it also queries the user profile, copies balance and VIP fields into
 * the in-memory profile, and posts an AccountModelEvent on EventBus.
 */
package com.evranor.icebreaker.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evranor.icebreaker.event.AccountModelEvent;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.sylarix.common.pay.PayResult;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

public class AliPayUtil {
	
	/**
	 * Shared by every pay call; each message carries only the unparsed result string in obj.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg == null)
				return;
			PayResult payResult = new PayResult((String) msg.obj);
			payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
			if (TextUtils.equals(resultStatus, "9000")) {
				// A fresh profile query follows success so that balance and VIP end date reflect
				// the completed payment.
				final QueryProfileAction profileAction = new QueryProfileAction(null);
				profileAction.setCallback(new BaseAction.Callback(){

					@Override
					public void onReturn(BaseAction action) {
						
						UserProfileData data = profileAction.getData(UserProfileData.class);
						
						if(data != null) {
							AccountModelEvent event = new AccountModelEvent();
							
							// The in-memory profile is updated before the event is posted, so
							// subscribers that read the model see the new values.
							ModelManager.getMemoryModel().getUserProfile().balance = data.balance;
							ModelManager.getMemoryModel().getUserProfile().vipLevel = data.vipLevel;
							ModelManager.getMemoryModel().getUserProfile().vipEndDate = data.vipEndDate;
							event.setBalance(String.valueOf(data.balance));
							String text = null;
							// A negative value gives the upgrade prompt. A value of 3 gives the
							// remaining-days text with 4 days, and exactly 1 gives the "less than
							// 1 day" text. A value of exactly 0 matches no branch, so the
							// description stays null.
							if(data.vipLeftDay() < 0) {
								text = "马上升级享受VIP服务";
							} else if(data.vipLeftDay() > 1){
								text = "您的服务时间剩余" +(data.vipLeftDay() + 1) + "天";
							}
							else if(data.vipLeftDay() > 0) {
								text = "少于1天，请尽快充值";
							}
							// Always set to vipLeftDay() + 1, even when that is zero or negative.
							event.setLeftVipDays("" + (data.vipLeftDay() + 1));
							event.setVipDesc(text);
							EventBus.getDefault().post(event);
						}
					}
					
				}).enquene(null);
				CustomedToast.info("支付成功");
			} else {
				// 判断resultStatus 为非"9000"则代表可能支付失败
				// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				if (TextUtils.equals(resultStatus, "8000")) {
					CustomedToast.info("支付结果确认中");
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					CustomedToast.info("支付失败");
				}
			}
		};
	};
	
	public static void pay(final Activity activity,final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				// The result string is forwarded unchanged; all parsing happens in mHandler.
				Message msg = new Message();
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}


	
}
