/*
 * Renders a sent gift message: the shared sender header, a 40dp gift icon and the gift name, with
 * a long press on the background posting the message on EventBus.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.model.ChatMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

public class GiftSendViewHolder extends SendViewHolder {

	public ImageView giftIcon;

	public TextView giftName;
	
	public ImageView giftBg;
	
	/**
	 * Computed once when the class loads; used for both thumbnail dimensions.
	 */
	private static final int SIZE = UiUtil.dip2Pixel(40);

	@Override
	protected void initChatView(View convertView) {
		giftIcon = (ImageView) convertView.findViewById(R.id.chat_item_gift_icon);
		giftName = (TextView) convertView.findViewById(R.id.chat_item_gift_name);
		giftBg = (ImageView) convertView.findViewById(R.id.chatting_gift_bg);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_item_gift_send;
	}

	@Override
	public int getViewType() {
		return ChatMessageType.Message_Gift_Send;
	}

	@Override
	public void onShow(final Context context, final IMMessage message) {
		// Unlike the receive holder there is no null check here; content and content.gift must be
		// present, since both are read directly below.
		MsgContent content = parseMsgContent(message);
		showCommonMsg(context, content, message);

		ImageLoaderUtils.displayThumbnail(giftIcon, content.gift.image, SIZE, SIZE, 0, ImageLoaderUtils.ImageShape.rectangle);

		giftName.setText(content.gift.name);

		giftBg.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				EventBus.getDefault().post(message);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

}
