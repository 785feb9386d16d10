/*
 * Renders a sent picture message: the shared sender header, a camera-or-album label and a rounded
 * thumbnail sized from a dimension resource. The view's tag records the URL already bound, which
 * decides whether the click listener is set again, and a static urlList shared by all instances of
 * this class records URLs seen so far. Tapping opens a full-screen preview; long-pressing posts
 * the message on EventBus.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.IceApplication;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.model.ChatMessageType;
import com.evranor.icebreaker.view.common.ImagePreViewBuilder;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImageSendViewHolder extends SendViewHolder {

	public ImageView chatting_content_iv;
	
	public TextView chatting_origin_tv;
	
	// 链接列表
	private static List<String> urlList = new ArrayList<>();

	private static final int default_image_size = 150;
	/**
	 * Read once from resources when the class loads and used as both the width and the height.
	 */
	private static final int IMAGE_SIZE = (int) IceApplication.getApplication().getResources().getDimension(R.dimen.chat_item_image_width);
	/**
	 * Corner radius in pixels for the rounded-rectangle thumbnail.
	 */
	private static final int IMAGE_RADIUS = UiUtil.dip2Pixel(5);

	@Override
	protected void initChatView(View convertView) {
		chatting_content_iv = (ImageView) convertView.findViewById(R.id.chatting_content_iv);
		chatting_origin_tv = (TextView) convertView.findViewById(R.id.chatting_image_origin_tv);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_item_image_send;
	}

	@Override
	public int getViewType() {
		return ChatMessageType.Message_Image_Send;
	}

	@Override
	public void onShow(final Context context, final IMMessage message) {
		final MsgContent content = parseMsgContent(message);
		if (content == null || content.picture == null || content.picture.url == null)
			return;

		showCommonMsg(context, content, message);

		// Cancels any load still running for this recycled view.
		ImageLoader.getInstance().cancelDisplayTask(chatting_content_iv);
		
		// 1 and 0 each pick a fixed label; any other value leaves the label's previous text.
		if(content.picture.isFromCamera == 1){
			chatting_origin_tv.setText("拍照");
		}else if (content.picture.isFromCamera == 0){
			chatting_origin_tv.setText("相册");
		}

		if (!TextUtils.isEmpty(content.picture.url)) {
			String urlTag = null;
			if (chatting_content_iv.getTag() != null) {
				// The tag holds the URL set on an earlier bind of this view, or null before the
				// first load.
				urlTag = (String) chatting_content_iv.getTag();
			}

			int width = IMAGE_SIZE;
			int height = IMAGE_SIZE;
			
			// 如果列表里没有，就清空
			if(!urlList.contains(content.picture.url)){
				// A URL no holder of this class has shown yet clears the old drawable so a
				// recycled view does not show the previous picture meanwhile; entries are only
				// added.
				chatting_content_iv.setImageDrawable(null);
				urlList.add(content.picture.url);
			}

			// A new picture is displayed, tagged and given a fresh click listener; an unchanged
			// one is only redisplayed, keeping the listener from the earlier bind.
			if (!content.picture.url.equals(urlTag)) {
				ImageLoaderUtils.displayImageView(chatting_content_iv, content.picture.url, width, height, IMAGE_RADIUS, ImageLoaderUtils.ImageShape.boundedRectangle);

				chatting_content_iv.setTag(content.picture.url);
				chatting_content_iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Builds a one-element array from the tag and opens the preview at index
						// 0.
						String[] imageUrs = new String[] { (String) v.getTag() };
						Intent it = ImagePreviewActivity.getIntent(context, imageUrs, 0, ImagePreViewBuilder.class);
						context.startActivity(it);
					}
				});
			} else {
				ImageLoaderUtils.displayImageView(chatting_content_iv, content.picture.url, width, height, IMAGE_RADIUS, ImageLoaderUtils.ImageShape.boundedRectangle);
			}
		} else {
			// Reached only for an empty URL, since null returned earlier; clearing the tag makes
			// the next bind load again.
			chatting_content_iv.setImageDrawable(null);
			chatting_content_iv.setTag(null);
		}

		// A long press posts the message on EventBus. Returning true consumes the long press, so
		// releasing does not also open the preview.
		chatting_content_iv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				EventBus.getDefault().post(message);
				return true;
			}
		});
	}

}
