/*
 * Renders a received picture message: a camera-or-album label, the avatar and header, and a
 * rounded 100dp thumbnail. The view's tag carries the current URL, which both guards the
 * asynchronous load and feeds the full-screen preview opened on tap.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.model.ChatMessageType;
import com.evranor.icebreaker.view.common.ImagePreViewBuilder;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.ImageUtils;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

public class ImageReceiveViewHolder extends ReceiveViewHolder {

	public ImageView chatting_content_iv;
	private TextView chatting_origin_tv;

	private static final int default_image_size = UiUtil.dip2Pixel(100);

	@Override
	protected void initChatView(View convertView) {
		chatting_content_iv = (ImageView) convertView.findViewById(R.id.chatting_content_iv);
		chatting_origin_tv = (TextView) convertView.findViewById(R.id.chatting_image_origin_tv);
	}

	@Override
	public void onShow(final Context context, final IMMessage message) {
		final MsgContent content = parseMsgContent(message);
		if (content == null || content.picture == null || content.picture.url == null)
			return;
		
		// 1 and 0 each pick a fixed label; any other value leaves the label's previous text.
		if(content.picture.isFromCamera == 1){
			chatting_origin_tv.setText("拍照");
		}else if (content.picture.isFromCamera == 0){
			chatting_origin_tv.setText("相册");
		}

		showAvatar(content);
		showCommonMsg(message);

		// The tag is set before loading so the completion check below compares against the latest
		// bind; if the holder is rebound first, the stale bitmap is dropped.
		chatting_content_iv.setTag(content.picture.url);
		// Cancels any load still running for this view's previous message.
		ImageLoader.getInstance().cancelDisplayTask(chatting_content_iv);
		// Requests a 100dp square with 5dp corners in the rounded-rectangle shape.
		ImageLoaderUtils.loadImageBitmap(content.picture.url, UiUtil.dip2Pixel(100), UiUtil.dip2Pixel(100),
				UiUtil.dip2Pixel(5), ImageLoaderUtils.ImageShape.boundedRectangle, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (loadedImage != null && content.picture.url.equals(chatting_content_iv.getTag())) {
							// Rounds the corners again at 5dp before showing the bitmap.
							Bitmap bitmap = ImageUtils.getRoundedCornerBitmap(loadedImage, UiUtil.dip2Pixel(5));
							if (view instanceof ImageView) {
								((ImageView) view).setImageBitmap(bitmap);
							} else {
								chatting_content_iv.setImageBitmap(bitmap);
							}
						}
					}
				});
		chatting_content_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The preview gets a single-element array built from the tag, starting at index 0.
				String[] imageUrs = new String[] { (String) v.getTag() };
				Intent it = ImagePreviewActivity.getIntent(context, imageUrs, 0, ImagePreViewBuilder.class);
				context.startActivity(it);
			}
		});

		chatting_content_iv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				EventBus.getDefault().post(message);
				// Returning true consumes the long press, so the tap preview does not also open.
				return true;
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_item_image_receive;
	}

	@Override
	public int getViewType() {
		return ChatMessageType.Message_Image_Receive;
	}

}
