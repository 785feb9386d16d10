/*
 * Binds a sent sticker message the same way as the receive row, except that the sender-side
 * showCommonMsg replaces the avatar and time calls and no sender id is set. The sticker URL comes
 * from the message text. A URL ending in png or jpg is loaded into the ImageView, anything else
 * goes to the GifMovieView, and whichever view is unused is hidden.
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

public class EmojiSendViewHolder extends SendViewHolder {
    public GifMovieView chatting_content_tv;
    public ImageView chatting_content_tv_image;
    /**
     * Movie view size as inflated, read once in initChatView and restored at the start of every
     * bind.
     */
    private int movieDefaultWidth;
    private int movieDefaultHeight;

    @Override
    protected void initChatView(View view) {
        chatting_content_tv = (GifMovieView) view.findViewById(R.id.chatting_content_iv);
        chatting_content_tv_image = (ImageView) view.findViewById(R.id.chatting_content_tv_image);
        ViewGroup.LayoutParams layoutParam = chatting_content_tv.getLayoutParams();
        movieDefaultWidth = layoutParam.width;
        movieDefaultHeight = layoutParam.height;
    }

    @Override
    public void onShow(Context context, final IMMessage message) {
        MsgContent content = parseMsgContent(message);
        // Missing content or text stops the bind and leaves the row unchanged.
        if (content==null)return;
        if(content.text==null)return;
        showCommonMsg(context,content,message);

        String realUrl = UMengUtil.parseEmojiUrl(content.text);
        int width = 0;
        int height = 0;
        // Resetting before the size check matters for reused holders: a message whose picture is
        // large or absent must not inherit the previous message's custom size.
        ViewGroup.LayoutParams defaultParam = chatting_content_tv.getLayoutParams();
        defaultParam.width = movieDefaultWidth;
        defaultParam.height = movieDefaultHeight;
        chatting_content_tv.setLayoutParams(defaultParam);
        if (content.picture != null) {
            width = UiUtil.dip2Pixel(content.picture.width);
            height = UiUtil.dip2Pixel(content.picture.height);

            // The custom size is used only when both pixel sides are 160 or less; a 160x161 result
            // keeps the default.
            if (width <= 160 && height <= 160) {
                ViewGroup.LayoutParams param = chatting_content_tv.getLayoutParams();
                param.height = height;
                param.width = width;
                chatting_content_tv.setLayoutParams(param);
            }
        }

        // width and height are 0 here when the message has no picture data.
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
        chatting_content_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press hands the message to EventBus subscribers; returning false leaves
                // the press unconsumed.
                EventBus.getDefault().post(message);
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_emoji_send;
    }

    @Override
    public int getViewType() {
        return ChatMessageType.Message_Emoji_Send;
    }
}
