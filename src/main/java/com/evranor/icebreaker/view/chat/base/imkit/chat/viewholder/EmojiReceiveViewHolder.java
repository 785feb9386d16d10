/*
 * Binds a received sticker message: the message text is turned into an image URL, which is shown
 * either as a static picture in an ImageView or as an animation in a GifMovieView, with only one
 * of the two visible. The movie view's size from the inflated layout is captured once when the
 * holder is created and restored on every bind, then replaced by the picture's own size when that
 * is small enough. Avatar, time, sender id and a long-press EventBus post are handled as in the
 * other receive rows.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.util.UMengUtil;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.model.ChatMessageType;
import com.ixdetec.bqmmsdk.widget.GifMovieView;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

public class EmojiReceiveViewHolder extends ReceiveViewHolder {
    public GifMovieView chatting_content_tv;
    public ImageView chatting_content_tv_image;
    /**
     * Movie view size as inflated, kept so each bind can undo a size set for an earlier message.
     */
    private int defaultWidth;
    private int defaultHeight;

    @Override
    protected void initChatView(View view) {
        chatting_content_tv = (GifMovieView) view.findViewById(R.id.chatting_content_iv);
        chatting_content_tv_image = (ImageView) view.findViewById(R.id.chatting_content_tv_image);
        ViewGroup.LayoutParams layoutParam = chatting_content_tv.getLayoutParams();
        defaultWidth = layoutParam.width;
        defaultHeight = layoutParam.height;
    }

    @Override
    public void onShow(Context context, final IMMessage message) {
        MsgContent content = parseMsgContent(message);
        if (content==null)return;
        if(content.text==null)return;
        showAvatar(content);
        showCommonMsg(message);

        String realUrl = UMengUtil.parseEmojiUrl(content.text);
        int width = 0;
        int height = 0;
        // Holders are reused, so the size is reset first; otherwise a small sticker's size would
        // carry over to a later message with no picture data.
        ViewGroup.LayoutParams defaultParam = chatting_content_tv.getLayoutParams();
        defaultParam.width = defaultWidth;
        defaultParam.height = defaultHeight;
        chatting_content_tv.setLayoutParams(defaultParam);
        if (content.picture != null) {
            width = UiUtil.dip2Pixel(content.picture.width);
            height = UiUtil.dip2Pixel(content.picture.height);

            // Both converted sides must be at most 160 pixels, so 120x90 is applied while 200x90
            // keeps the default. The values still go to the image loader below, and they stay 0
            // when there is no picture.
            if (width <= 160 && height <= 160) {
                ViewGroup.LayoutParams param = chatting_content_tv.getLayoutParams();
                param.height = height;
                param.width = width;
                chatting_content_tv.setLayoutParams(param);
            }
        }

        // The check is on the URL's last characters and is case-sensitive, so a URL ending in
        // "PNG" takes the movie path.
        if (realUrl.endsWith("png") || realUrl.endsWith("jpg")) {
            ImageLoaderUtils.displayImageView(chatting_content_tv_image,
                    realUrl, width, height, 0, ImageLoaderUtils.ImageShape.rectangle);
            chatting_content_tv.setVisibility(View.GONE);
            chatting_content_tv_image.setVisibility(View.VISIBLE);
        } else {
            chatting_content_tv.setMovieResourceByUrl(realUrl);
            chatting_content_tv.setVisibility(View.VISIBLE);
            chatting_content_tv_image.setVisibility(View.GONE);
        }
        if (content.senderProfile != null) {
            setContext(context);
            setSenderId(content.senderProfile.userId);
        }
        chatting_content_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(message);
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_emoji_receive;
    }

    @Override
    public int getViewType() {
        return ChatMessageType.Message_Emoji_Receive;
    }
}
