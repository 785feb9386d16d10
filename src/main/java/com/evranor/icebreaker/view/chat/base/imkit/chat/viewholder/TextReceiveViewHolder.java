/*
 * Shows a received text message, collapsing the whole row to zero height when its text contains
 * any word from UMengUtil.getFilter and restoring the saved height otherwise. It then sets the
 * text, the sender's avatar (with a default icon for one fixed sender account), the sender id and
 * a long-press that posts the message on EventBus.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.util.UMengUtil;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.model.ChatMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarix.common.util.ImageLoaderUtils;

import de.greenrobot.event.EventBus;

public class TextReceiveViewHolder extends ReceiveViewHolder {
    public TextView chatting_content_tv;
    private LinearLayout ll_text_msg;
    private LinearLayout ll_all;
    public String[] filter;
    /**
     * Set during the filter scan and reset right after the check, so each onShow starts with
     * false.
     */
    private boolean isTrue = false;
    /**
     * Original height of ll_all, saved the first time this holder collapses a row; null means it
     * never collapsed, so there is nothing to restore.
     */
    private Integer allHeight;

    @Override
    protected void initChatView(View view) {
        chatting_content_tv = (TextView) view.findViewById(R.id.chatting_content_iv);
        ll_text_msg = (LinearLayout) view.findViewById(R.id.ll_text_msg);
        ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
    }

    @Override
    public void onShow(final Context context, final IMMessage message) {
        MsgContent content = parseMsgContent(message);
        if (content != null) {
            filter = UMengUtil.getFilter();
            for (int i = 0; i < filter.length; i++) {
                // Every filter word is checked because the loop does not stop at the first match;
                // content.text must be non-null here.
                if (content.text.contains(filter[i])) {
                    isTrue = true;
                }
            }
            if (isTrue) {
                isTrue = false;
                // 含过滤词的消息：把整项高度设为0隐藏
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_all.getLayoutParams();
                // Saved only once, so a holder that collapses again does not store 0 as the height
                // to restore.
                if (allHeight == null) {
                    allHeight = linearParams.height;
                }
                linearParams.height = 0;
                ll_all.setLayoutParams(linearParams);
            } else {
                if (allHeight != null) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_all.getLayoutParams();
                    linearParams.height = allHeight;
                    ll_all.setLayoutParams(linearParams);
                }
                ll_text_msg.setVisibility(View.VISIBLE);
            }
            chatting_content_tv.setText(content.text);
            if (content.chat == null || content.chat.icon == null) {
                // A default icon is attached only when this fixed account sent the message and
                // there is no chat block; a chat block with a null icon is left as it is.
                if (message.getFromAccount().equals(String.valueOf(1010000000l))){
                    if (content.chat == null){
                        content.chat = new MsgContent.Chat();
                        content.chat.icon = "http://image.chatapp.example/liaoliao.jpg";
                    }
                }
            }
            showCommonMsg(message);
            showAvatar(content);
            if (content.chat != null && content.chat.icon != null) {   /**提交给UI的icon更新*/
                ImageLoaderUtils.displayThumbnail(chatting_avatar, content.chat.icon, AVATAR_WIDTH, AVATAR_HEIGHT, 0, ImageLoaderUtils.ImageShape.circle);
            }
            // The context and sender id are set only when a sender profile is present.
            if (content.senderProfile != null) {
                setContext(context);
                setSenderId(content.senderProfile.userId);
            }
            chatting_content_tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //long item
                    EventBus.getDefault().post(message);
                    return false;
                }
            });
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_text_receive;
    }

    @Override
    public int getViewType() {
        return ChatMessageType.Message_Text_Receive;
    }
}
