/*
 * Shows the user's diamond balance and a list of diamond items, and starts payment through Alipay
 * or WeChat for the item tapped. When the views are ready, the activity reads the balance from the
 * in-memory profile, registers on the EventBus and queues one item request. If that request
 * succeeds, the header is attached to the list and two adapters over the same item list are built,
 * with the Alipay one shown first. The tab header swaps which adapter the list uses. Each pay
 * button carries its ItemData as a tag, which a listener reads to queue a charge request whose
 * result goes to the Alipay helper or the WeChat pay page.
 */
package com.evranor.icebreaker.view.profile;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.AccountModelEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.order.ChargeAction;
import com.evranor.icebreaker.remote.action.order.GetItemsAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.ItemData;
import com.evranor.icebreaker.remote.data.order.ChargeData;
import com.evranor.icebreaker.remote.data.order.ItemsData;
import com.evranor.icebreaker.remote.request.order.ChargeRequest;
import com.evranor.icebreaker.remote.request.order.GetItemsRequest;
import com.evranor.icebreaker.util.AliPayUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.sylarix.common.pay.AlipayParam;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;

/**
 * 钻石购买页面。
 * 
 */
@EActivity(R.layout.activity_profile_diamond)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class DiamondActivity extends ProfileBaseActivity implements
		View.OnClickListener {
	private TextView diamondCountTv;
	private ListView diamondList;// 钻石商品列表
	private TextView ailPay, weChat;// 支付方式Tab
	private View tabLayout;
	/**
	 * Thickness of the selection line, converted once from 2 dp to pixels when the activity is
	 * created.
	 */
	private final int SELECTED_HEIGHT = UiUtil.dip2Pixel(2);// 选中线条的高度
	/**
	 * Both adapters are created only in the item request callback, so they stay null until the
	 * list has loaded.
	 */
	private AilPayAdapter ailAdapter;
	private WeChatPayAdapter wechatAdapter;
	/**
	 * Header holding the balance and the payment tabs. It is added to the list only after items
	 * load, so tab clicks cannot arrive before diamondList and the adapters exist.
	 */
	private View headView;

	@Override
	public ActivityType getType() {
		return ActivityType.diamond;
	}

	@AfterViews
	void init() {
		// Inflated without a parent because it becomes a list header rather than part of the
		// content view.
		headView = LayoutInflater.from(this).inflate(
				R.layout.fragment_profile_header_diamond, null);
		diamondCountTv = (TextView) headView
				.findViewById(R.id.diamond_header_bottom);
		diamondCountTv.setText(String.valueOf(ModelManager.getMemoryModel()
				.getUserProfile().balance));
		tabLayout = headView.findViewById(R.id.layout_diamond_pay_tab);
		ailPay = (TextView) headView.findViewById(R.id.tv_ailPay_tab);
		weChat = (TextView) headView.findViewById(R.id.tv_wechat_tab);
		ailPay.setOnClickListener(this);
		weChat.setOnClickListener(this);
		// Registered here and unregistered in onDestroy; between the two, onEventMainThread keeps
		// the balance current.
		EventBus.getDefault().register(this);
		final GetItemsAction itemAction = new GetItemsAction(
				GetItemsRequest.Category.coin, 0, 100);
		// Only this single response fills the list, and no reload is made afterwards.
		itemAction.setCallback(new BaseAction.Callback() {

			@Override
			public void onReturn(BaseAction action) {
				// On failure nothing is set up: the list gets no header or adapter, and the tabs
				// never become reachable.
				if (action.isSuccess()) {
					ItemsData data = itemAction.getData(ItemsData.class);
					// A missing body yields a null list, which both adapters report as zero rows.
					List<ItemData> list = (data == null) ? null : data.items;

					diamondList = (ListView) findViewById(R.id.diamond_item_list);
					// The header is added before the first setAdapter call, which older ListView
					// versions require.
					diamondList.addHeaderView(headView);
					ailAdapter = new AilPayAdapter(list);
					// Both adapters share one list; they differ only in the price shown and the
					// listener bound.
					wechatAdapter = new WeChatPayAdapter(list);
					switchTab(0);

				}
			}
		});
		itemAction.enquene(this);

	}

	/**
	 * 切换tab,参数相对于tab的索引
	 * 
	 * @param tabIndex
	 */
	private void switchTab(int tabIndex) {
		Drawable selectDb = getResources().getDrawable(
				R.drawable.diamond_pay_tab_select_shape);
		Drawable unSelectDb = getResources().getDrawable(
				R.drawable.arean_title_tab_unselect_line);

		// The tab strip becomes visible on every switch, including the first one made from the
		// load callback.
		tabLayout.setVisibility(View.VISIBLE);

		// Index 0 selects Alipay and 1 selects WeChat; any other value leaves styles and adapter
		// unchanged.
		switch (tabIndex) {

		case 0:
			ailPay.setTextAppearance(this, R.style.MyDiamond_Pay_Mode_Tab_Select);
			weChat.setTextAppearance(this, R.style.MyDiamond_Pay_Mode_Tab_UnSelect);

			selectDb.setBounds(new Rect(0, 0, ailPay.getWidth(),
					SELECTED_HEIGHT));
			unSelectDb.setBounds(new Rect(0, 0, weChat.getWidth(),
					SELECTED_HEIGHT));
			// Replacing the adapter rebinds the visible rows through that adapter's getView, so
			// prices and listeners follow the tab.
			diamondList.setAdapter(ailAdapter);
			break;
		case 1:
			weChat.setTextAppearance(this, R.style.MyDiamond_Pay_Mode_Tab_Select);
			ailPay.setTextAppearance(this, R.style.MyDiamond_Pay_Mode_Tab_UnSelect);

			selectDb.setBounds(new Rect(0, 0, weChat.getWidth(),
					SELECTED_HEIGHT));
			unSelectDb.setBounds(new Rect(0, 0, ailPay.getWidth(),
					SELECTED_HEIGHT));
			diamondList.setAdapter(wechatAdapter);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ailPay_tab:
			switchTab(0);
			break;
		case R.id.tv_wechat_tab:
			switchTab(1);
			break;

		default:
			break;
		}
	}

	@Subscribe
	public void onEventMainThread(AccountModelEvent event) {
		// The event's contents are not read; any non-null event triggers a fresh read of the
		// balance from the memory model.
		if (event != null) {
			diamondCountTv.setText(String.valueOf(ModelManager
					.getMemoryModel().getUserProfile().balance));
		}
	}

	/**
	 * 支付宝支付数据适配器
	 * 
	 */
	class AilPayAdapter extends BaseAdapter {

		private List<ItemData> itemDataList;

		public AilPayAdapter(List<ItemData> itemDataList) {
			this.itemDataList = itemDataList;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so getView is never asked for a row in that case.
			return itemDataList == null ? 0 : itemDataList.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns null for a null or empty list, otherwise the item at that position.
			return itemDataList == null || itemDataList.isEmpty() ? null
					: itemDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AilPayViewHolder viewHolder = null;
			// Rows are recycled: a row is inflated and given a holder only when the list offers
			// none; otherwise the holder stored in its tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(DiamondActivity.this)
						.inflate(R.layout.fragment_profile_item_virtual, null);
				viewHolder = new AilPayViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AilPayViewHolder) convertView.getTag();
			}
			viewHolder.setData(itemDataList.get(position));
			return convertView;
		}

		class AilPayViewHolder {
			ImageView icon;
			TextView name;
			Button payBtn;
			View diamondPayButton;

			public AilPayViewHolder(View convertView) {
				icon = (ImageView) convertView
						.findViewById(R.id.profile_virtual_item_icon);
				name = (TextView) convertView
						.findViewById(R.id.profile_virtual_item_left_text);
				payBtn = (Button) convertView
						.findViewById(R.id.profile_virtual_item_button);
				diamondPayButton = convertView
						.findViewById(R.id.virtual_item_diamond_button);
			}

			public void setData(ItemData data) {
				// The icon is loaded at 30 dp square with a rectangle shape.
				ImageLoaderUtils.displayImageView(icon, data.image,
						UiUtil.dip2Pixel(30), UiUtil.dip2Pixel(30), 0,
						ImageLoaderUtils.ImageShape.rectangle);
				name.setText(data.name);
				// Tag and listener are cleared first, so a recycled row does not carry the
				// previous item into a purchase.
				payBtn.setTag(null);
				payBtn.setOnClickListener(null);
				// Only a positive price shows the pay button and hides the diamond button.
				if (data.price != null && data.price > 0) {
					payBtn.setVisibility(View.VISIBLE);
					diamondPayButton.setVisibility(View.GONE);
					// The price is divided by 100.0, so a price of 600 shows the RMB string
					// followed by 6.0.
					payBtn.setText(getResources().getString(R.string.RMB)
							+ data.price / 100.0);
					// Only canBuy equal to "y" binds a purchase, and the comparison tolerates
					// null. Any other value greys the button and leaves it without a listener.
					if ("y".equals(data.canBuy)) {
						payBtn.setTag(data);
						payBtn.setOnClickListener(ailPayButtonListener);

					} else {
						payBtn.setBackgroundResource(R.drawable.gray_item_bg);
					}
				}
			}
		}
	}

	private View.OnClickListener ailPayButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			ItemData itemData = (ItemData) v.getTag();
			// An item without a tag or id cannot be charged, so a toast is shown instead.
			if (itemData != null && itemData.id != null) {
				final ChargeAction chargeAction = new ChargeAction(itemData.id,
						ChargeRequest.PayType.alipay);
				chargeAction.setCallback(new BaseAction.Callback() {

					@Override
					public void onReturn(BaseAction action) {

						if (action.isSuccess()) {
							ChargeData data = chargeAction
									.getData(ChargeData.class);
							if (data != null) {
								AlipayParam param = new AlipayParam();
								// The server's orderString is joined with its sign value in quotes
								// and an RSA sign type, and that string is passed to the Alipay
								// helper.
								String content = data.orderString + "&sign=\""
										+ data.sign
										+ "\"&sign_type=\"RSA\"";
								AliPayUtil.pay(DiamondActivity.this, content);
							}
						}
					}
				});
				chargeAction.enquene(null);
			} else {
				CustomedToast.info("商品有误");
			}
		}
	};

	/**
	 * 微信支付数据适配器
	 * 
	 */
	class WeChatPayAdapter extends BaseAdapter {

		private List<ItemData> itemDataList;

		public WeChatPayAdapter(List<ItemData> itemDataList) {
			this.itemDataList = itemDataList;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, as in the Alipay adapter.
			return itemDataList == null ? 0 : itemDataList.size();
		}

		@Override
		public Object getItem(int position) {

			return itemDataList == null || itemDataList.isEmpty() ? null
					: itemDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WeChatViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(DiamondActivity.this)
						.inflate(R.layout.fragment_profile_item_virtual, null);
				viewHolder = new WeChatViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (WeChatViewHolder) convertView.getTag();
			}
			// Rows are recycled the same way as in the Alipay adapter.
			viewHolder.setData(itemDataList.get(position));
			return convertView;
		}

		class WeChatViewHolder {
			ImageView icon;
			TextView name;
			Button payBtn;
			View diamondPayButton;

			public WeChatViewHolder(View convertView) {
				icon = (ImageView) convertView
						.findViewById(R.id.profile_virtual_item_icon);
				name = (TextView) convertView
						.findViewById(R.id.profile_virtual_item_left_text);
				payBtn = (Button) convertView
						.findViewById(R.id.profile_virtual_item_button);
				diamondPayButton = convertView
						.findViewById(R.id.virtual_item_diamond_button);
			}

			public void setData(ItemData data) {
				ImageLoaderUtils.displayImageView(icon, data.image,
						UiUtil.dip2Pixel(30), UiUtil.dip2Pixel(30), 0,
						ImageLoaderUtils.ImageShape.rectangle);
				name.setText(data.name);
				// Tag and listener are cleared so a reused row cannot buy the item it showed
				// before.
				payBtn.setTag(null);
				payBtn.setOnClickListener(null);
				if (data.price != null && data.price > 0) {
					payBtn.setVisibility(View.VISIBLE);
					diamondPayButton.setVisibility(View.GONE);
					// On this tab the amount shown comes from wechatPrice, divided by 100.0 as in
					// the Alipay adapter.
					payBtn.setText(getResources().getString(R.string.RMB)
							+ data.wechatPrice / 100.0);
					if ("y".equals(data.canBuy)) {
						payBtn.setTag(data);
						// Purchases from this tab go through the WeChat listener.
						payBtn.setOnClickListener(weChatPayButtonListener);

					} else {
						payBtn.setBackgroundResource(R.drawable.gray_item_bg);
					}
				}

			}

		}
	}

	private View.OnClickListener weChatPayButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			ItemData itemData = (ItemData) v.getTag();
			if (itemData != null && itemData.id != null) {
				// Charges the same item id with the WeChat pay type. The response is handed to the
				// wx_pay page rather than paid here.
				final ChargeAction chargeAction = new ChargeAction(itemData.id,ChargeRequest.PayType.wechat);
				chargeAction.setCallback(new BaseAction.Callback() {

					@Override
					public void onReturn(BaseAction action) {

						if (action.isSuccess()) {
							ChargeData data = chargeAction.getData(ChargeData.class);
							if (data != null) {
								FlowController.launchPage(DiamondActivity.this, ActivityType.wx_pay, data);
							}
						}
					}
				});
				chargeAction.enquene(null);
			} else {
				CustomedToast.info("商品有误");
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregistering before super stops account events from reaching this activity once it is
		// torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
