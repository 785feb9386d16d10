/*
 * Shows a sent video message as a rounded cover thumbnail that opens the video player on tap and
 * posts the message on the default EventBus on long press. onShow requires a parsed video with
 * both url and coverUrl and lets the SendViewHolder base draw the common parts. It then cancels
 * any pending load and tags the cover view with the cover URL. The load callback drops null
 * bitmaps and results whose cover URL no longer matches the tag, so a recycled row keeps the image
 * of its current message.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.PlayVideoParam;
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

/**
 * 发送视频
 *
 */
public class VideoSendViewHolder extends SendViewHolder{
	
	// 视频显示
    public  ImageView chatting_content_iv;
	
	// 视频来源
    private TextView chatting_origin_tv;
    
    private ImageView chatting_content_cover_iv;

	private static final String TAG = "VideoSendViewHolder";
    
	
	@Override
	protected void initChatView(View view) {
        chatting_content_iv = (ImageView) view.findViewById(R.id.chatting_content_iv);
        chatting_origin_tv = (TextView)view.findViewById(R.id.chatting_image_origin_tv);
        chatting_content_cover_iv = (ImageView)view.findViewById(R.id.chatting_content_video_cover_icon);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_item_video_send;
	}

	@Override
	public int getViewType() {
		return ChatMessageType.Message_Video_Send;

	}

	@Override
	public void onShow(final Context context, final IMMessage message) {
		final MsgContent content = parseMsgContent(message);
        // Any missing piece returns before the base draws anything or the listeners are replaced.
        if (content == null || content.video == null || content.video.url == null
                || content.video.coverUrl == null) {
            return;
        }

        showCommonMsg(context, content, message);

        ImageLoader.getInstance().cancelDisplayTask(chatting_content_iv); // 取消图片加载任务

        // The cover URL doubles as a load token and is compared with equals in the callback, so
        // two messages with the same cover accept each other's result.
        chatting_content_iv.setTag(content.video.coverUrl);

        ImageLoaderUtils.loadImageBitmap(content.video.coverUrl,
                UiUtil.dip2Pixel(100), UiUtil.dip2Pixel(100), UiUtil.dip2Pixel(5), ImageLoaderUtils.ImageShape.boundedRectangle, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (loadedImage == null) {
                    return;
                }
                if (!content.video.coverUrl.equals(chatting_content_iv.getTag())) {
                    return;
                }
                Bitmap bitmap = ImageUtils.getRoundedCornerBitmap(loadedImage, UiUtil.dip2Pixel(5));

                // Only the fallback branch, which draws straight into chatting_content_iv, reveals
                // the play icon and fills the origin label. A value of 1 gives the camera label, 0
                // gives the local one, and other values keep the old text.
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                } else {
                    chatting_content_iv.setImageBitmap(bitmap);

                    chatting_content_cover_iv.setVisibility(View.VISIBLE);
                    if (content.video.isFromCamera == 1) {
                        chatting_origin_tv.setText("拍摄");
                    } else if (content.video.isFromCamera == 0) {
                        chatting_origin_tv.setText("本地");
                    }

                    chatting_origin_tv.setVisibility(View.VISIBLE);
                }
            }
        });

        // 点击查看视频
        chatting_content_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping passes the video URL and cover URL to the video player page.
                PlayVideoParam playVideoParam = new PlayVideoParam();
                playVideoParam.setVideo_url(content.video.url);
                playVideoParam.setImage_url(content.video.coverUrl);
                FlowController.launchPage(context, ActivityType.video_player, playVideoParam);
            }
        });

        chatting_content_iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                EventBus.getDefault().post(message);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
	}

}
