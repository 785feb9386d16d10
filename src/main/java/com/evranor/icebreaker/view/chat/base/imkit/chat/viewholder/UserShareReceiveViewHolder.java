/*
 * Renders a received message that shares a chat room: the creator's avatar as a rounded thumbnail,
 * the share text, and a card that either opens the room or shows a notice when tapped. onShow
 * parses the message and draws the sender's avatar and common parts through the ReceiveViewHolder
 * base. It then starts an asynchronous image load whose callback checks a per-holder sequence
 * number before touching the view. Because holders are recycled, each onShow replaces the click
 * listener so it acts on the message currently bound.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatRoomParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.model.ChatMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.ImageUtils;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

public class UserShareReceiveViewHolder extends ReceiveViewHolder {
	public TextView msgTv;
	public ImageView msgIv;
	public View contentLayout;
	/**
	 * Counts binds of this holder, and each onShow takes the next value. A load callback only
	 * draws if its value is still the latest, so a load from bind 3 that finishes after bind 4 is
	 * dropped.
	 */
	private int avatarLoadSeq;

	@Override
	protected void initChatView(View view) {
		msgTv = (TextView) view.findViewById(R.id.chatting_user_share_title_tv);
		msgIv = (ImageView) view.findViewById(R.id.chatting_user_share_iv);
		contentLayout = view.findViewById(R.id.chatting_user_share_content_ll);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_item_user_share_receive;
	}

	@Override
	public int getViewType() {
		return ChatMessageType.Message_User_Share_Receive;
	}

	@Override
	public void onShow(final Context context, final IMMessage message) {
		final MsgContent msgContent = parseMsgContent(message);
		// A message without parsed content or a shared room leaves the row as it was and sets no
		// new listener.
		if (msgContent == null || msgContent.shareChatRoom == null) {
			return;
		}
		showAvatar(msgContent);
		showCommonMsg(message);
		// Cancels any load still pending on this recycled ImageView; the sequence number below keeps
		// an image requested for an earlier row from landing here.
		ImageLoader.getInstance().cancelDisplayTask(msgIv); // 取消图片加载任务
		final int loadSeq = ++avatarLoadSeq;
		// 加载图片
		ImageLoaderUtils.loadImageBitmap(msgContent.shareChatRoom.creator.getAvatar(),
				UiUtil.dip2Pixel(40),
				UiUtil.dip2Pixel(40), 5, ImageLoaderUtils.ImageShape.boundedRectangle, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (loadSeq != avatarLoadSeq) {
							return;
						}
						if (loadedImage == null) {
							return;
						}
						// The loaded bitmap gets its corners rounded by 5dp before display.
						Bitmap bitmap = ImageUtils.getRoundedCornerBitmap(loadedImage,
								UiUtil.dip2Pixel(5));

						if (view instanceof ImageView) {
							((ImageView) view).setImageBitmap(bitmap);
						} else {
							msgIv.setImageBitmap(bitmap);
						}
					}
				});

		msgTv.setText(msgContent.text);

		contentLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// isLive 为 1 时进入房间
				if (1 == msgContent.shareChatRoom.isLive) {
					ChatRoomParam param = new ChatRoomParam();
					param.roomId = msgContent.shareChatRoom.roomId;
					FlowController.launchPage(context, ActivityType.chat_room, param);
				} else {
					CustomedToast.info("安卓版本暂不支持语音房间,敬请期待");
				}
			}
		});
	}
}
