/*
 * Shows full-screen details of one gift, passed in the arguments under "giftData" as a
 * MyGiftHolder. onCreateView inflates the layout, then initWindow sizes the dialog to the screen
 * and initView fills the views. The canExchange flag picks either the exchange button or the rule
 * text, and it also decides how worthDiamond is priced. Exchanging copies the gift into a
 * GiftExchangeParam, opens the exchange page and closes the dialog.
 */
package com.evranor.icebreaker.view.profile;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.GiftExchangeParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.evranor.icebreaker.view.profile.holder.MyGiftHolder;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

public class GiftDialogFragment extends BaseDialogFragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_gift_detail, container, false);
		initWindow();
		initView(view);
		return view;
	}

	private void initView(View view) {
		// Arguments must hold a MyGiftHolder under "giftData"; without it holder is null and the
		// reads below throw.
		final MyGiftHolder holder = (MyGiftHolder) getArguments().get("giftData");
		final ImageView giftIv = (ImageView) view.findViewById(R.id.dialog_gift_iv);
		final TextView giftName = (TextView) view.findViewById(R.id.dialog_gift_name_tv);
		final TextView giftPrice = (TextView) view.findViewById(R.id.dialog_gift_price_tv);
		final TextView giftDesc = (TextView) view.findViewById(R.id.dialog_gift_description_tv);
		final Button excBtn = (Button) view.findViewById(R.id.dialog_gift_exchange_btn);
		final TextView rule = (TextView) view.findViewById(R.id.dialog_gift_rule_tv);
		ImageView closeIv = (ImageView) view.findViewById(R.id.gift_close);

		// The bitmap is loaded at 100dp square and set on giftIv from the completion callback.
		ImageLoaderUtils.loadImageBitmap(holder.giftImage, UiUtil.dip2Pixel(100),
				UiUtil.dip2Pixel(100), 2, ImageLoaderUtils.ImageShape.boundedRectangle, new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						giftIv.setImageBitmap(loadedImage);
					}
				});
		giftName.setText(holder.giftName);
		giftDesc.setText(holder.itemDesc);
		// Only the exact string "y" counts as exchangeable; any other value takes the cash branch,
		// and a null canExchange throws.
		if (holder.canExchange.equals("y")) {
			rule.setVisibility(View.GONE);
			excBtn.setVisibility(View.VISIBLE);
			String worth = holder.worthDiamond;
			// The diamond value is parsed, then truncated: "120.7" shows as 价值120钻石. A non-numeric
			// worthDiamond throws NumberFormatException.
			int i = (int) Double.parseDouble(worth);
			giftPrice.setText("价值" + i + "钻石");
		} else {
			rule.setVisibility(View.VISIBLE);
			excBtn.setVisibility(View.GONE);
			String worth = holder.worthDiamond;
			// Here the same field is divided by 100 to give cash: "250" gives 2.5 and "300" gives
			// 3.0, shown with the trailing .0.
			double i = Double.parseDouble(worth) / 100;
			giftPrice.setText("价值" + i + "元现金");
		}
		// The listener is set in both branches, but in the cash branch the button is GONE and
		// cannot be tapped.
		excBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GiftExchangeParam param = new GiftExchangeParam();
				param.giftIcon = holder.giftImage;
				param.giftName = holder.giftName;
				param.giftId = holder.giftId;
				param.giftCount = holder.totalCnt;
				FlowController.launchPage(getActivity(), ActivityType.exchange, param);
				dismiss();
			}
		});
		closeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void initWindow() {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
		// The window takes the full display size in pixels and is anchored to the top.
		lp.width = dm.widthPixels;
		lp.height = dm.heightPixels;
		lp.gravity = Gravity.TOP;
		getDialog().getWindow().setAttributes(lp);
	}
}
