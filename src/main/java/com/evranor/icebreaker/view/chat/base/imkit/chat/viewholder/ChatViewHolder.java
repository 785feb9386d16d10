/*
 * Abstract base for chat rows that finds the timestamp label and overlay view, shows the timestamp
 * only after a long enough gap, and reads and writes a message's flash time. The flash time is
 * kept in two places, the local extension map under "flashTime" and the FlashAttachment;
 * parseFlashTime prefers the map, and updateFlashTime writes both before saving the message
 * through SendMessageImpl.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.chat.FlashAttachment;
import com.evranor.icebreaker.view.chat.base.imkit.base.ViewHolder;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.evranor.icebreaker.view.hunt.TimeUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class ChatViewHolder extends ViewHolder {
    private TextView tv_chat_time;
    public View tv_overlay;

    @Override
    protected void initView(View view) {
        tv_overlay = view.findViewById(R.id.tv_overlay);
        tv_chat_time = (TextView) view.findViewById(R.id.tv_chat_time);
    }

    protected int parseFlashTime(IMMessage message) {
        Map<String, Object> map = message.getLocalExtension();
        if (map != null) {
            Object flashTimeObj = map.get("flashTime");
            if (flashTimeObj != null) {
                // String.valueOf accepts both the Integer that updateFlashTime stores and a
                // String, so "5" gives 5; a non-numeric value throws NumberFormatException.
                return Integer.parseInt(String.valueOf(flashTimeObj));
            }
        }
        FlashAttachment attachment = (FlashAttachment) message.getAttachment();
        // With neither source present the result is 0.
        return attachment != null ? attachment.getFlashTime() : 0;
    }

    public void showCommonMsg(IMMessage message) {
        showTime(message);
    }

    public void showTime(IMMessage message) {
        tv_chat_time.setText(TimeUtils.getChatTime(message.getTime()));
        // timeDifference is inherited; the label shows when it exceeds 900,000 (15 minutes in
        // milliseconds) or equals -1.
        if (timeDifference > 15 * 60 * 1000 || timeDifference == -1)
            tv_chat_time.setVisibility(View.VISIBLE);
        else
            tv_chat_time.setVisibility(View.GONE);
    }

    protected void updateFlashTime(IMMessage message, int flashTime) {
        // 闪图消息
        FlashAttachment attachment = (FlashAttachment) message.getAttachment();
        attachment.setFlashTime(flashTime);
        message.setAttachment(attachment);
        // 本地额外扩展
        Map<String, Object> map = message.getLocalExtension();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("flashTime", flashTime);
        message.setLocalExtension(map);

        SendMessageImpl.getInstance().updateMessage(message);
    }
}
