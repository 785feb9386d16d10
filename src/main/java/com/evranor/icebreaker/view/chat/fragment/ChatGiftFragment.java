/*
 * Shows gift items fetched from the server in pages and lets the user give one. afterViews
 * requests the gift items for cid and passes them to the base class through setListData.
 * bindItemView fills each item view and tags it with its data. Tapping an item toggles it as the
 * single selection, held in selectedData and lastSelectedView; the give button then sends a
 * GiveGiftAction for one unit. On success the returned AddedValueData is posted on the EventBus,
 * and a gift message goes to the chat or the room depending on source. An insufficient-balance
 * status opens an alert instead.
 */
package com.evranor.icebreaker.view.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.remote.action.gift.GiveGiftAction;
import com.evranor.icebreaker.remote.action.order.GetItemsAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.assist.ItemData;
import com.evranor.icebreaker.remote.data.order.ItemsData;
import com.evranor.icebreaker.remote.request.order.GetItemsRequest;
import com.evranor.icebreaker.view.base.ViewFlowFragment;
import com.evranor.icebreaker.view.chat.common.SendMessage;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.util.ImageLoaderUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class ChatGiftFragment extends ViewFlowFragment<ItemData>
	implements View.OnClickListener{

	private String source;
	private String cid;
	/**
	 * Used only when source is channel.
	 */
	private String roomId = null;
	private Integer friendUserId;
	private String toUserOpenId;
	private View giveBtn;
	private SendMessage sendMessage;
	
	private LinearLayout heart_gift_select_item_price;
	//之前选中的view
	private View lastSelectedView;
	/**
	 * Null when nothing is selected; otherwise it holds the data of lastSelectedView.
	 */
	private ItemData selectedData;

	@Override
	protected View initChildView(LayoutInflater layoutInflater, ViewGroup containerView, Bundle savedInstanceState) {
		View tmpView = layoutInflater.inflate(R.layout.chat_gift_fragment_layout, containerView, false);
		
		giveBtn = tmpView.findViewById(R.id.chat_gift_fragment_give);
		giveBtn.setOnClickListener(this);
		
		// A rebuilt view starts with no selection, so the give button does nothing until an item
		// is tapped.
		selectedData = null;
		lastSelectedView = null;
		sendMessage = SendMessageImpl.getInstance();
		return tmpView;
	}

	@Override
	protected void afterViews() {
		super.afterViews();

		final GetItemsAction getItemsAction = new GetItemsAction(
				GetItemsRequest.Category.gift, cid, 0, 100);
		getItemsAction.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {

				// A failed request leaves the list unset.
				if (action.isSuccess()) {

					final ItemsData itemsData = getItemsAction
							.getData(ItemsData.class);

					List<ItemData> listData = itemsData.items;
					setListData(listData);
				}
			}
		}).enquene((UiActivity) getActivity());
	}

	@Override
	protected View newItemView(int startPos, int endPos, int itemLayoutId,
			ViewGroup parent) {
		return LayoutInflater.from(getActivity()).inflate(
				R.layout.chat_gift_item_layout, parent, false);
	}

	@Override
	protected void bindItemView(View itemView, ItemData data, int pos, int itemLayoutId) {
		TextView giftDesc = (TextView) itemView
				.findViewById(R.id.chat_gift_select_item_desc);
		ImageView giftIcon = (ImageView) itemView
				.findViewById(R.id.chat_gift_select_item_icon);
		TextView giftPrice = (TextView) itemView
				.findViewById(R.id.chat_gift_select_item_price);
		heart_gift_select_item_price = (LinearLayout) itemView.
				findViewById(R.id.heart_gift_select_item_price);
		// This price block is hidden for every gift item.
		heart_gift_select_item_price.setVisibility(View.GONE);
		
		giftDesc.setText(data.name);
		ImageLoaderUtils.displayImageView(giftIcon, data.image, giftIcon.getWidth(), giftIcon.getHeight(), 0, ImageLoaderUtils.ImageShape.rectangle);
		// A free gift shows its free count instead of a price.
		if (data.price == 0) {
			giftPrice.setText(getString(R.string.single_chat_gift_free,
					data.freeCnt));
		} else {
			giftPrice.setText(getString(R.string.single_chat_gift_price,
					data.price));
		}

		// The tag carries the item data that giftClickListener reads back.
		itemView.setTag(data);
		itemView.setOnClickListener(giftClickListener);
	}

	private View.OnClickListener giftClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// With no selection yet, the tapped item becomes the selection.
			if(lastSelectedView == null){
				ItemData currentItemData = (ItemData) v.getTag();
				selectedData = currentItemData;
				v.setBackgroundColor(getResources().getColor(R.color.gift_select_bg));
				lastSelectedView = v;
			}else{
				//当前控件的数据
				ItemData currentItemData = (ItemData) v.getTag();
				// Items are compared by id value, not by reference. A different item moves the
				// highlight to itself, and the same item clears the selection.
				if(selectedData.id.longValue() != currentItemData.id.longValue()){
					lastSelectedView.setBackgroundColor(getResources().getColor(R.color.game_bg_color));
					ItemData nextitemData = (ItemData) v.getTag();
					selectedData = nextitemData;
					v.setBackgroundColor(getResources().getColor(R.color.gift_select_bg));
					lastSelectedView = v;
				}else{
					// Tapping the selected item again deselects it and restores both backgrounds.
					v.setBackgroundColor(getResources().getColor(R.color.game_bg_color));
					lastSelectedView.setBackgroundColor(getResources().getColor(R.color.game_bg_color));
					selectedData = null;
					lastSelectedView = null;
				}
				
			}
		}
	};

	@Override
	protected ViewFlow getViewFlow() {
		return (ViewFlow) containerView
				.findViewById(R.id.chat_gift_fragment_viewflow);
	}

	@Override
	protected CircleFlowIndicator getCircleFlowIndicator() {
		return (CircleFlowIndicator) containerView
				.findViewById(R.id.chat_gift_fragment_indicator);
	}

	@Override
	public void onClick(View v) {
		if(selectedData != null) {
			// Captured so the callback sends the gift that was given, even if the selection
			// changes before the server answers.
			final ItemData givenData = selectedData;
			final GiveGiftAction giveGiftAction = new GiveGiftAction(source, friendUserId, 
					selectedData.id, 1);
			giveGiftAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					if(action.isSuccess()) {
						AddedValueData addedValueData = giveGiftAction.getData(AddedValueData.class);
						EventBus.getDefault().post(addedValueData);
						// Only the sources chat and channel send a message; any other source still
						// posts the event.
						if(source.equals("chat"))
							sendMessage.sendGift(cid, toUserOpenId, givenData.name, 
									Integer.parseInt(givenData.id.toString()), givenData.currentPrice, givenData.image);
						else if(source.equals("channel"))
							sendMessage.sendRoomGift(givenData.name, 
									Integer.parseInt(givenData.id.toString()), givenData.currentPrice, 
									givenData.image, roomId);
					} else {
						// The alert appears only for status INSUFFICIENT_ACCOUNT_BALANCE; other
						// failures are silent.
						if(action.getDataWrapper() != null && "INSUFFICIENT_ACCOUNT_BALANCE".equals(action.getDataWrapper().status)) {
							AlertManager.getInstance().createNoBalanceAlert(getContext());
						}
					}
				}
			}).enquene((UiActivity)getActivity());
		}
	}

	/**
	 * source picks the message path in onClick: chat uses cid and toUserOpenId, channel uses
	 * roomId.
	 */
	public void setSource(String source) {
		this.source = source;
	}

	public void setFriendUserId(Integer friendUserId) {
		this.friendUserId = friendUserId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setToUserOpenId(String toUserOpenId) {
		this.toUserOpenId = toUserOpenId;
	}
}
