/*
 * Binds a received flash image message whose remaining time, in seconds, decides between two
 * states: a destroyed label when the time is 0 or less, or a thumbnail loaded from the picture URL
 * with a suffix appended. Tapping the thumbnail registers the EventCallback on EventBus and opens
 * the preview page with the plain URL, the suffixed URL and the remaining time in milliseconds.
 * When the preview posts a FlashImageParam of type "receive", the callback stores the remaining
 * whole seconds on the message. If less than one second remains, it also switches this row to the
 * destroyed state, provided the row still shows that message.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class FlashImageReceiveViewHolder extends ReceiveViewHolder {
    public ImageView chatting_content_iv;
    public TextView chatting_flash_destroy_tv;
    public TextView chatting_unreadcount_tv;
    /**
     * The latest suffixed URL requested; load results for any other URL are ignored, so a reused
     * row does not show an older message's image.
     */
    public String currentUrl = "";

    private IMMessage curMessage;
    private TextView chatting_origin_tv;
    private LinearLayout chatting_content_flash_cover_ll;

    EventCallback callback = new EventCallback();

    public class EventCallback {
        /**
         * The tapped message, captured at click time and compared by identity with curMessage to
         * tell whether the row has since been rebound.
         */
        private IMMessage target;

        @Subscribe
        public void onEventMainThread(FlashImageParam param) {
            if ("receive".equals(param.type)) {
                // Less than one second left counts as destroyed. The preview posts once, so the
                // listener then unregisters itself and hears no other row's preview.
                if (param.time < 1000) {
                    if (target == curMessage) {
                        chatting_content_iv.setVisibility(View.GONE);
                        chatting_content_flash_cover_ll.setVisibility(View.GONE);
                        chatting_unreadcount_tv.setVisibility(View.GONE);
                        chatting_origin_tv.setVisibility(View.GONE);
                        chatting_flash_destroy_tv.setVisibility(View.VISIBLE);
                    }
                }
                EventBus.getDefault().unregister(callback);

                // The time is stored even when the row now shows another message. Integer division
                // drops the fraction, so 2500 ms left stores 2 and 300 ms stores 0, which later
                // binds show as destroyed.
                updateFlashTime(target, param.time / 1000);
            }
        }
    }

    @Override
    protected void initChatView(View view) {
        chatting_content_iv = (ImageView) view.findViewById(R.id.chatting_content_iv);
        chatting_flash_destroy_tv = (TextView) view.findViewById(R.id.chatting_flash_destroy_tv);
        chatting_unreadcount_tv = (TextView) view.findViewById(R.id.chatting_unreadcount_tv);
        chatting_origin_tv = (TextView) view.findViewById(R.id.chatting_image_origin_tv);
        chatting_content_flash_cover_ll = (LinearLayout) view.findViewById(R.id.chatting_content_flash_cover_ll);
    }

    @Override
    public void onShow(final Context context, final IMMessage message) {
        // Kept so the click handler acts on the message currently bound to this row.
        curMessage = message;
        MsgContent content = parseMsgContent(message);
        if (content==null)return;
        if(content.picture==null)return;
        if(content.picture.url==null)return;
        int flashTime = parseFlashTime(message);
        showAvatar(content);
        showCommonMsg(message);
        //闪图闪过了
        if (flashTime<=0) {
            chatting_content_iv.setVisibility(View.GONE);
            chatting_content_flash_cover_ll.setVisibility(View.GONE);
            chatting_unreadcount_tv.setVisibility(View.GONE);
            chatting_origin_tv.setVisibility(View.GONE);
            chatting_flash_destroy_tv.setVisibility(View.VISIBLE);
        } else {
            String url = content.picture.url;
            //对URL后缀进行处理
            if (url.contains("?")) {
                url += "&imageMogr2/blur/40x38";
            } else {
                url += "?imageMogr2/blur/40x38";
            }
            currentUrl = url;
            final String finalUrl = url;
            // 先取消之前的视图反复加载
            ImageLoader.getInstance().cancelDisplayTask(chatting_content_iv);
            // The image is requested at 100x100 dp with 5 dp corners, and the finished bitmap is
            // rounded again before display.
            ImageLoaderUtils.loadImageBitmap(url, UiUtil.dip2Pixel(100), UiUtil.dip2Pixel(100),
                    UiUtil.dip2Pixel(5), ImageLoaderUtils.ImageShape.boundedRectangle,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (loadedImage != null
                                    && imageUri.contains(currentUrl)) {
                                loadedImage = ImageUtils.getRoundedCornerBitmap(
                                        loadedImage, UiUtil.dip2Pixel(5));
                                if (view instanceof ImageView) {
                                    ((ImageView) view).setImageBitmap(loadedImage);
                                } else {
                                    // The thumbnail, cover, count and origin views are revealed
                                    // only from this load callback, so until it completes the row
                                    // keeps the visibility it had.
                                    chatting_content_iv.setVisibility(View.VISIBLE);
                                    chatting_content_flash_cover_ll.setVisibility(View.VISIBLE);
                                    chatting_unreadcount_tv.setVisibility(View.VISIBLE);
                                    chatting_origin_tv.setVisibility(View.VISIBLE);
                                    chatting_flash_destroy_tv.setVisibility(View.GONE);
                                    chatting_content_iv.setImageBitmap(loadedImage);
                                    // The origin label's text depends on isFromCamera being 1 or
                                    // 0; any other value leaves the label's text unchanged.
                                    if (content.picture.isFromCamera == 1) {
                                        chatting_origin_tv.setText("\u62cd\u7167");
                                        chatting_origin_tv.setVisibility(View.VISIBLE);
                                    } else if (content.picture.isFromCamera == 0) {
                                        chatting_origin_tv.setText("\u76f8\u518c");
                                        chatting_origin_tv.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
            chatting_content_iv.setTag(content.picture.url);
            chatting_content_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unregistering first keeps a second tap from registering the same subscriber
                    // twice, which EventBus rejects with an exception.
                    EventBus.getDefault().unregister(callback);
                    // target is set before registering so the callback knows which message the
                    // posted result belongs to.
                    callback.target = curMessage;
                    EventBus.getDefault().register(callback);

                    String thumbnailUrl = (String) v.getTag();
                    FlashImageParam param = new FlashImageParam();
                    param.clearUrl = content.picture.url;
                    param.dimUrl = finalUrl;
                    // The flash time is read again at click time because an earlier preview may
                    // have lowered it since this bind; for example, 5 seconds becomes 5000.
                    param.time = parseFlashTime(curMessage)*1000;
                    param.type = "receive";
                    FlowController.launchPage(context, ActivityType.flash_image_preview, param);
                }
            });
            chatting_content_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventBus.getDefault().post(message);
                    // Returning true consumes the long press, so the click that opens the preview
                    // does not follow it.
                    return true;
                }
            });
            chatting_flash_destroy_tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventBus.getDefault().post(message);
                    // On the destroyed label the press is left unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_flash_receive;
    }

    @Override
    public int getViewType() {
        return ChatMessageType.Message_Flash_Receive;
    }
}
