/*
 * Binds an outgoing text chat message to its row. onShow parses the message into MsgContent and
 * lets the SendViewHolder base draw the shared parts. It then puts the text in the content view
 * and makes a long press post the IMMessage on the default EventBus.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.model.ChatMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import de.greenrobot.event.EventBus;

/**
 * 发送文本
 * 
 */
public class TextSendViewHolder extends SendViewHolder {
	public TextView chatting_content_tv;

	@Override
	protected void initChatView(View view) {
		chatting_content_tv = (TextView) view
				.findViewById(R.id.chatting_content_iv);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_item_text_send;
	}

	@Override
	public int getViewType() {
		return ChatMessageType.Message_Text_Send;
	}

	@Override
	public void onShow(Context context, final IMMessage message) {

		MsgContent content = parseMsgContent(message);

		showCommonMsg(context, content, message);

		chatting_content_tv.setText(content.text);

		chatting_content_tv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				EventBus.getDefault().post(message);
				// Returning false leaves the long press unconsumed after the message has been
				// posted.
				return false;
			}
		});
	}
}
