/*
 * Binds a sent voice message into its chat row, mirroring the receive row, except that a single
 * showCommonMsg call taking context, content and message replaces the separate avatar and time
 * calls. The AudioView then gets its duration label and URL, and long presses post the message on
 * the default EventBus.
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

public class AudioSendViewHolder extends SendViewHolder {
    public AudioView audioView;

    @Override
    protected void initChatView(View view) {
        audioView = (AudioView) view.findViewById(R.id.chatting_content_iv);
    }

    @Override
    public void onShow(Context context, final IMMessage message) {
        MsgContent content = parseMsgContent(message);
        // A message without audio data leaves the row untouched.
        if(content.audio==null)return;
        showCommonMsg(context,content,message);
        // The duration string is formatted from audio.sec.
        audioView.setAudioLength(context.getString(R.string.audio_duration, content.audio.sec));
        audioView.setAudioUrl(content.audio.getUrl());
        audioView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
                EventBus.getDefault().post(message);
				return false;
			}
		});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_audio_send;
    }

    @Override
    public int getViewType() {
        return ChatMessageType.Message_Audio_Send;
    }
}
