/*
 * Shows a received video message as a rounded cover thumbnail that plays the video when tapped and
 * posts the message on the default EventBus when long-pressed. onShow validates the parsed video,
 * draws the sender's avatar, cancels any pending load on the cover view and tags the view with the
 * cover URL before loading. The asynchronous callback uses that tag to ignore results meant for an
 * earlier binding of the recycled row. It reveals the play icon and origin label only when it
 * draws through chatting_content_iv itself. Listeners are replaced on each bind so they capture
 * the current content.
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
 * 收到视频
 *
 */
public class VideoReceiveViewHolder extends ReceiveViewHolder{

    public ImageView chatting_content_iv;//视频封面

    private TextView chatting_origin_tv;//视频来源

    /**
     * Play icon over the cover, made visible only once a cover bitmap is drawn through the
     * fallback branch of the load callback.
     */
    private ImageView chatting_content_cover_iv;

    @Override
    protected void initChatView(View view) {
        chatting_content_iv = (ImageView) view.findViewById(R.id.chatting_content_iv);
        chatting_origin_tv = (TextView)view.findViewById(R.id.chatting_image_origin_tv);
        chatting_content_cover_iv = (ImageView)view.findViewById(R.id.chatting_content_video_cover_icon);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_video_receive;
    }

    @Override
    public int getViewType() {
        return ChatMessageType.Message_Video_Receive;
    }

    @Override
    public void onShow(final Context context, final IMMessage message) {
        final MsgContent content = parseMsgContent(message);
        // Both coverUrl and url are required: the cover is loaded from one, and playback needs
        // both. If either is null the cover, its tag and the click listener are cleared.
        if (content == null || content.video == null ||  content.video.coverUrl == null
                || content.video.url == null) {
            chatting_content_iv.setTag(null);
            chatting_content_iv.setImageDrawable(null);
            chatting_content_iv.setOnClickListener(null);
            return;
        }

        showAvatar(content);

        ImageLoader.getInstance().cancelDisplayTask(chatting_content_iv); // 取消图片加载任务

        // The tag must be set before the load starts, since the callback compares against it.
        chatting_content_iv.setTag(content.video.coverUrl);

        // Requests a 100dp by 100dp cover, and the callback then rounds the bitmap's corners by
        // 5dp.
        ImageLoaderUtils.loadImageBitmap(content.video.coverUrl,
                UiUtil.dip2Pixel(100), UiUtil.dip2Pixel(100), UiUtil.dip2Pixel(5), ImageLoaderUtils.ImageShape.boundedRectangle, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // No bitmap means nothing is drawn, and the play icon and origin label keep their
                // previous state. imageUri is the loader's rewritten URL, so the tag is compared
                // with this bind's coverUrl.
                if (loadedImage == null || !content.video.coverUrl.equals(chatting_content_iv.getTag())) {
                    return;
                }
                Bitmap bitmap = ImageUtils.getRoundedCornerBitmap(loadedImage, UiUtil.dip2Pixel(5));

                // If the loader hands back the target ImageView, the bitmap is set there alone and
                // the play icon and origin label are not changed.
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                } else {
                    chatting_content_iv.setImageBitmap(bitmap);

                    chatting_content_cover_iv.setVisibility(View.VISIBLE);
                    // An isFromCamera of 1 labels the video as shot and 0 labels it as local; any
                    // other value leaves the label's previous text but still shows the label.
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
                // Playback gets both the video URL and the cover URL, which the null check above
                // guarantees.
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
                // The long click is consumed, so releasing does not also play the video.
                return true;
            }
        });
    }
}
