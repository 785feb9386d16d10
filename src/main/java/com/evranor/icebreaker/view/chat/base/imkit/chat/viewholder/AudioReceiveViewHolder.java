/*
 * Binds a received voice message into its chat row: parses the message content, shows avatar and
 * time, fills the AudioView with a duration label and the audio URL, and forwards long presses on
 * the audio view to the default EventBus as the IMMessage itself.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.view.View;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.AudioView;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.model.ChatMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import de.greenrobot.event.EventBus;

public class AudioReceiveViewHolder extends ReceiveViewHolder {
    public AudioView audioView;

    @Override
    protected void initChatView(View view) {
        audioView = (AudioView) view.findViewById(R.id.chatting_content_iv);
    }

    @Override
    public void onShow(Context context, final IMMessage message) {
        MsgContent content = parseMsgContent(message);
        // Without audio data the method returns before any view in the row is updated.
        if(content.audio==null)return;
        showAvatar(content);
        showCommonMsg(message);
        audioView.setAudioLength(context.getString(R.string.audio_duration, content.audio.sec));
        audioView.setAudioUrl(content.audio.getUrl());
        // Context and sender id are set only when the message carries a sender profile.
        if (content.senderProfile != null) {
            setContext(context);
            setSenderId(content.senderProfile.userId);
        }
        audioView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
                EventBus.getDefault().post(message);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_audio_receive;
    }

    @Override
    public int getViewType() {
        return ChatMessageType.Message_Audio_Receive;
    }
}
