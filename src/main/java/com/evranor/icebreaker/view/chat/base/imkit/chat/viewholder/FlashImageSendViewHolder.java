/*
 * Renders a sent flash-image bubble: a blurred thumbnail that opens a timed preview, or a
 * destroyed placeholder once the message's remaining time is zero or less. onShow parses the
 * message, picks the placeholder or the blurred image, and wires the long-press and click
 * listeners. A click registers this holder's EventCallback on EventBus and launches the preview
 * with a FlashImageParam carrying the clear URL, the blurred URL and the remaining milliseconds.
 * The callback takes "send" events, writes the remaining seconds back to the message and hides the
 * image once under a second is left. The static activeCallback and urlList are shared by every
 * instance of this class.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranor.icebreaker.IceApplication;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlashImageParam;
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

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FlashImageSendViewHolder extends SendViewHolder {

	public ImageView chatting_content_iv;
	
	public TextView chatting_flash_destroy_tv;
	
	public TextView chatting_unreadcount_tv;
	
	public LinearLayout chatting_content_flash_cover_ll;
	
	private TextView chatting_origin_tv;
	
	// 链接列表
	private static List<String> urlList = new ArrayList<>();
	/**
	 * Read once from resources when the class loads and used as both the width and the height of
	 * the thumbnail.
	 */
	private static int IMAGE_SIZE = (int) IceApplication.getApplication().getResources().getDimension(R.dimen.chat_item_image_width);

	private static int IMAGE_RADIUS = UiUtil.dip2Pixel(5);

	/**
	 * Holds the blurred URL of the latest bind; the load listener drops any result whose URI does
	 * not contain it.
	 */
	private String currentUrl = "";

	/**
	 * The message most recently bound here; read later by the click listener and the callback, not
	 * fixed at listener creation.
	 */
	private IMMessage curMessage;

	/**
	 * One subscriber per holder. It is registered when the preview opens and unregistered once the
	 * time runs out or another preview opens.
	 */
	EventCallback callback = new EventCallback();

	/**
	 * Static, so it spans all holders: it is the callback of the most recently opened preview, and
	 * the next click on any holder unregisters it first.
	 */
	private static EventCallback activeCallback;

	@Override
	protected void initChatView(View convertView) {
		chatting_content_iv = (ImageView) convertView.findViewById(R.id.chatting_content_iv);
		chatting_flash_destroy_tv = (TextView) convertView.findViewById(R.id.chatting_flash_destroy_tv);
		chatting_unreadcount_tv = (TextView) convertView.findViewById(R.id.chatting_unreadcount_tv);
		chatting_origin_tv = (TextView) convertView.findViewById(R.id.chatting_image_origin_tv);
		chatting_content_flash_cover_ll = (LinearLayout) convertView.findViewById(R.id.chatting_content_flash_cover_ll);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_item_flash_send;
	}

	@Override
	public int getViewType() {
		return ChatMessageType.Message_Flash_Send;
	}

	@Override
	public void onShow(final Context context, final IMMessage message) {

		// Assigned before the validity check, so curMessage moves to this message even when the
		// method returns early.
		curMessage = message;

		final MsgContent content = parseMsgContent(message);
		if (content == null || content.picture == null || content.picture.url == null)
			return;

		final  FlashImageParam flashParam = new FlashImageParam();

		showCommonMsg(context, content, message);

		// A recycled view may still have a load running for its previous message; cancelling it
		// stops that bitmap landing here.
		ImageLoader.getInstance().cancelDisplayTask(chatting_content_iv);
		if (!TextUtils.isEmpty(content.picture.url)) {
			String urlTag = null;
			// The tag holds the raw, unblurred URL set further down, so a match means this view
			// was already loaded for the same picture.
			if (chatting_content_iv.getTag() != null) {
				urlTag = (String) chatting_content_iv.getTag();
			}

			int width = IMAGE_SIZE;
			int height = IMAGE_SIZE;

			// 如果列表里没有，就清空
			if(!urlList.contains(content.picture.url)){
				// A URL no holder of this class has shown yet clears the old drawable so a
				// recycled view does not flash the previous picture; entries are only ever added.
				chatting_content_iv.setImageDrawable(null);
				urlList.add(content.picture.url);
			}
			// Zero or less remaining seconds means the image is destroyed: only the placeholder
			// shows, and the early return skips the listeners set at the end.
			if (parseFlashTime(message) <= 0) {
				// 已经销毁
				chatting_content_iv.setVisibility(View.GONE);
				chatting_unreadcount_tv.setVisibility(View.GONE);
				chatting_origin_tv.setVisibility(View.GONE);
				chatting_content_flash_cover_ll.setVisibility(View.GONE);
				chatting_flash_destroy_tv.setVisibility(View.VISIBLE);
				chatting_flash_destroy_tv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Returning false leaves the long press unconsumed.
						EventBus.getDefault().post(message);
						return false;
					}
				});
				return;
			}

			// Appends the blur parameter. For example, "a.jpg" becomes
			// "a.jpg?imageMogr2/blur/40x38". A URL that already has "?" gets the suffix appended
			// after "&".
			String url = content.picture.url;
			if (url.contains("?")) {
				url = url + "&" + "imageMogr2/blur/40x38";
			} else {
				url = url + "?" + "imageMogr2/blur/40x38";
			}
			currentUrl = url;

			// Only a view not yet tagged with this picture starts a new load and gets a new click
			// listener; otherwise the branch below redisplays the blur directly.
			if (!content.picture.url.equals(urlTag)) {
				ImageLoaderUtils.loadImageBitmap(url, width, height, IMAGE_RADIUS, ImageLoaderUtils.ImageShape.boundedRectangle,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								// For example, with currentUrl "a.jpg?imageMogr2/blur/40x38", a
								// late result for "b.jpg" with the same suffix fails the contains
								// check and is dropped.
								if (loadedImage != null && imageUri.contains(currentUrl)) {
									Bitmap bitmap = ImageUtils.getRoundedCornerBitmap(loadedImage, UiUtil.dip2Pixel(5));
									// When the loader passes an ImageView, only the bitmap is set;
									// the visibility changes happen only in the other branch.
									if (view instanceof ImageView) {
										((ImageView) view).setImageBitmap(bitmap);
									} else {
										chatting_content_iv.setVisibility(View.VISIBLE);
										chatting_content_flash_cover_ll.setVisibility(View.VISIBLE);
										chatting_unreadcount_tv.setVisibility(View.VISIBLE);
										chatting_origin_tv.setVisibility(View.VISIBLE);
										chatting_flash_destroy_tv.setVisibility(View.GONE);
										chatting_content_iv.setImageBitmap(bitmap);

										// 1 and 0 each pick a fixed label; any other value leaves
										// the label's previous text.
										if(content.picture.isFromCamera == 1){
											chatting_origin_tv.setText("拍照");
											chatting_origin_tv.setVisibility(View.VISIBLE);
										}else if (content.picture.isFromCamera == 0){
											chatting_origin_tv.setText("相册");
											chatting_origin_tv.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						});
				chatting_content_iv.setTag(content.picture.url);
				final String finalUrl = url;
				chatting_content_iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Unregisters this holder's own callback and the previously active one
						// before registering, so that only the newly opened preview's callback
						// receives updates.
						EventBus.getDefault().unregister(callback);
						if (activeCallback != null) {
							EventBus.getDefault().unregister(activeCallback);
						}
						activeCallback = callback;
						// Pins the message the preview was opened for, so updates still reach it
						// if this holder is rebound to another message meanwhile.
						callback.target = curMessage;
						EventBus.getDefault().register(callback);
						String[] imageUrs = new String[] { (String) v.getTag() };
						flashParam.clearUrl = content.picture.url;
						flashParam.dimUrl = finalUrl;
						// Converts stored seconds to milliseconds for the preview, e.g. 5 becomes
						// 5000.
						flashParam.time = parseFlashTime(curMessage) * 1000;
						flashParam.type = "send";
						FlowController.launchPage(context, ActivityType.flash_image_preview, flashParam);
					}
				});
			} else {
				// Same picture already tagged: restore the image layout and redisplay the blurred
				// URL without a completion listener.
				chatting_content_iv.setVisibility(View.VISIBLE);
				chatting_content_flash_cover_ll.setVisibility(View.VISIBLE);
				chatting_unreadcount_tv.setVisibility(View.VISIBLE);
				chatting_origin_tv.setVisibility(View.VISIBLE);
				chatting_flash_destroy_tv.setVisibility(View.GONE);
				ImageLoaderUtils.displayBlurImageView(chatting_content_iv, url, width, height, IMAGE_RADIUS, ImageLoaderUtils.ImageShape.boundedRectangle, true);
			}
		} else {
			// Reached only for an empty URL, since null returned earlier; clearing the tag forces
			// a fresh load on the next bind.
			chatting_content_iv.setImageDrawable(null);
			chatting_content_iv.setTag(null);
		}

		// Returning true consumes the long press, so the click listener does not also fire.
		chatting_content_iv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				EventBus.getDefault().post(message);
				return true;
			}
		});

		chatting_flash_destroy_tv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				EventBus.getDefault().post(message);
				return false;
			}
		});
	}

	/**
	 * An inner class, so it reads this holder's views and its current curMessage.
	 */
	public class EventCallback {
		private IMMessage target;

		@Subscribe
		public void onEventMainThread(FlashImageParam param) {
			// Events of any other type are ignored.
			if ("send".equals(param.type)) {
				// Under one second counts as expired. The time is saved back in whole seconds, so
				// 2500 ms is stored as 2, on the message the preview was opened for.
				if (param.time < 1000) {
					// Views change only if the holder still shows the target message; a holder
					// recycled for another message keeps its views.
					if (target == curMessage) {
						chatting_content_iv.setVisibility(View.GONE);
						chatting_unreadcount_tv.setVisibility(View.GONE);
						chatting_origin_tv.setVisibility(View.GONE);
						chatting_content_flash_cover_ll.setVisibility(View.GONE);
						chatting_flash_destroy_tv.setVisibility(View.VISIBLE);
					}
					EventBus.getDefault().unregister(callback);
				}
				// Runs on every "send" event, expiry included; integer division truncates, so 999
				// ms is stored as 0.
				updateFlashTime(target, param.time / 1000);
			}
		}
	}

}
