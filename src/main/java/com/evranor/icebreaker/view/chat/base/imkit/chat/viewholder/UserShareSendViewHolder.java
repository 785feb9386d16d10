/*
 * Renders a sent message that shares a chat room: the room creator's avatar as a rounded
 * thumbnail, the share text, and a card that opens the room when it is live. onShow parses the
 * message and lets the SendViewHolder base draw the common parts. It then cancels any pending load
 * on the image view and starts a new one. Stale results are filtered by an identity token stored
 * as a keyed tag on the image view, and the click listener is replaced on every bind.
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

public class UserShareSendViewHolder extends SendViewHolder {
	public TextView msgTv;
	public ImageView msgIv;
	public View contentLayout;

	@Override
	protected void initChatView(View view) {
		msgTv = (TextView) view.findViewById(R.id.chatting_user_share_title_tv);
		msgIv = (ImageView) view.findViewById(R.id.chatting_user_share_iv);
		contentLayout = view.findViewById(R.id.chatting_user_share_content_ll);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_item_user_share_send;
	}

	@Override
	public int getViewType() {
		return ChatMessageType.Message_User_Share_Send;
	}

	@Override
	public void onShow(final Context context, final IMMessage message) {
		final MsgContent msgContent = parseMsgContent(message);
		if (msgContent == null || msgContent.shareChatRoom == null) {
			return;
		}
		showCommonMsg(context, msgContent, message);
		ImageLoader.getInstance().cancelDisplayTask(msgIv); // 取消图片加载任务
		// 加载图片
		final Object loadToken = new Object();
		msgIv.setTag(R.id.chatting_user_share_iv, loadToken);
		ImageLoaderUtils.loadImageBitmap(msgContent.shareChatRoom.creator.getAvatar(),
				UiUtil.dip2Pixel(40),
				UiUtil.dip2Pixel(40), 5, ImageLoaderUtils.ImageShape.boundedRectangle, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (msgIv.getTag(R.id.chatting_user_share_iv) != loadToken) {
							return;
						}
						if (loadedImage == null) {
							return;
						}
						Bitmap bitmap = ImageUtils.getRoundedCornerBitmap(loadedImage,
								UiUtil.dip2Pixel(5));

						// When the loader reports an ImageView the bitmap goes there; otherwise it
						// is set on msgIv directly.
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
					// The room id from the shared room is the only value passed to the chat room
					// page.
					param.roomId = msgContent.shareChatRoom.roomId;
					FlowController.launchPage(context, ActivityType.chat_room, param);
				} else {
					CustomedToast.info("安卓版本暂不支持语音房间,敬请期待");
				}
			}
		});
	}
}
