/*
 * Renders a received gift message: avatar, shared message header, a 40dp gift icon and the gift
 * name. Tapping the gift area opens the my_gift page, and long-pressing the background posts the
 * message on EventBus.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.model.ChatMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

public class GiftReceiveViewHolder extends ReceiveViewHolder {

	public ImageView giftIcon;
	public TextView giftName;

	private LinearLayout ll_gift_receive;

	private ImageView giftBg;

	private ImageView heart_jump_iv;

	@Override
	protected void initChatView(View convertView) {
		giftIcon = (ImageView) convertView.findViewById(R.id.chat_item_gift_icon);
		giftName = (TextView) convertView.findViewById(R.id.chat_item_gift_name);
		heart_jump_iv = (ImageView) convertView.findViewById(R.id.heart_jump_iv);
		ll_gift_receive = (LinearLayout) convertView.findViewById(R.id.ll_gift_receive);
		giftBg = (ImageView) convertView.findViewById(R.id.chatting_gift_receive_bg);
	}

	@Override
	public void onShow(final Context context, final IMMessage message) {
		MsgContent content = parseMsgContent(message);
		// Without a gift the method returns before touching any view, so a recycled view keeps its
		// previous content.
		if (content == null || content.gift == null)
			return;
		showAvatar(content);
		showCommonMsg(message);

		// A 40dp square thumbnail with corner radius 0 in the plain rectangle shape.
		ImageLoaderUtils.displayThumbnail(giftIcon, content.gift.image, UiUtil.dip2Pixel(40), UiUtil.dip2Pixel(40), 0, ImageLoaderUtils.ImageShape.rectangle);
		giftName.setText(content.gift.name);

		ll_gift_receive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the page with no parameter, so it carries nothing about this particular
				// gift.
				FlowController.launchPage(context, ActivityType.my_gift, null);
			}
		});

		giftBg.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				EventBus.getDefault().post(message);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_item_gift_receive;
	}

	@Override
	public int getViewType() {
		return ChatMessageType.Message_Gift_Receive;
	}

}
