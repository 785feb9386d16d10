/*
 * Binds an incoming share message: it shows the avatar and time, a rounded 40dp preview image and
 * the share's title and description. A tap opens the shared URL in the web page, and a long press
 * posts the message on the default EventBus. A message that parses to no content or no share
 * object is left unbound. Each bind replaces a request token, so a late image result from an
 * earlier bind is ignored.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.remote.data.activity.ActivityData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.model.ChatMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.ImageUtils;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

public class ShareReceiveViewHolder extends ReceiveViewHolder {

	private TextView share_title_tv;
	private TextView share_description_tv;
	private ImageView share_iv;
	private LinearLayout layout;
	private Object shareImageRequest;

	@Override
	protected void initChatView(View parent) {
		share_title_tv = (TextView) parent
				.findViewById(R.id.chatting_share_title_tv);
		share_description_tv = (TextView) parent
				.findViewById(R.id.chatting_share_description_tv);
		share_iv = (ImageView) parent.findViewById(R.id.chatting_share_iv);
		layout = (LinearLayout) parent.findViewById(R.id.chatting_share_content_ll);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_item_share_receive;
	}

	@Override
	public int getViewType() {
		return ChatMessageType.Message_Share_Receive;
	}

	@Override
	public void onShow(final Context context, final IMMessage message) {
		final MsgContent msgContent = parseMsgContent(message);
		if (msgContent == null || (msgContent.shareObject == null))
			return;

		showAvatar(msgContent);
		showCommonMsg(message);

		// Cancels a pending load on this reused view; a result from an older request is also
		// ignored below so it does not arrive after the new one.
		ImageLoader.getInstance().cancelDisplayTask(share_iv);
		// Each bind creates a new object as an identity token. If the row is rebound to message B
		// before message A's image arrives, A's callback still holds A's token, which no longer
		// equals shareImageRequest, so A's image does not overwrite B's preview.
		final Object request = new Object();
		shareImageRequest = request;
		ImageLoaderUtils.loadImageBitmap(msgContent.shareObject.imageUrl,
				UiUtil.dip2Pixel(40), UiUtil.dip2Pixel(40),
				5,ImageLoaderUtils.ImageShape.boundedRectangle,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (loadedImage != null && request == shareImageRequest) {
							Bitmap mBitmap = null;
							// The corners are rounded here with a 5dp radius, converted to pixels,
							// before the bitmap is shown.
							mBitmap = ImageUtils.getRoundedCornerBitmap(loadedImage, UiUtil.dip2Pixel(5));
							// If the listener passes back a view that is not an ImageView, null
							// for example, the bitmap goes to share_iv instead.
							if (view instanceof ImageView) {
								((ImageView) view).setImageBitmap(mBitmap);
							} else {
								share_iv.setImageBitmap(mBitmap);
							}
						}

					}
				});

		share_title_tv.setText(msgContent.shareObject.title);
		share_description_tv.setText(msgContent.shareObject.content);


		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WebParam param = new WebParam();
				param.setUrl(msgContent.shareObject.url);
				param.setTitle(msgContent.shareObject.title);
				param.setType("activity");
				// The share fields are mapped onto an ActivityData for the web page: imageUrl
				// becomes coverUrl and content becomes atDesc, while url and title are copied
				// unchanged.
				ActivityData data = new ActivityData();
				data.coverUrl = msgContent.shareObject.imageUrl;
				data.url = msgContent.shareObject.url;
				data.title = msgContent.shareObject.title;
				data.atDesc = msgContent.shareObject.content;
				param.setData(data);
				FlowController.launchPage(context, ActivityType.web, param);

			}

		});
		layout.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v){
				// Returning true consumes the long press.
				EventBus.getDefault().post(message);
				return true;
			}
		});
	}
}
