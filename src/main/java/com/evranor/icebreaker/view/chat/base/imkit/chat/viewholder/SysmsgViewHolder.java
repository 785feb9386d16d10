/*
 * Row holder for centred system messages. It binds the sysmsg text view after the base views,
 * reports its layout and the Message_System view type, and on show fills the text from the parsed
 * message content.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.model.ChatMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 系统消息(系统通知, 游戏结果, 心动结果): 居中显示文本.
 */
public class SysmsgViewHolder extends ChatViewHolder {

	public TextView chatting_sysmsg_tv;

	@Override
	protected void initView(View view) {
		super.initView(view);
		chatting_sysmsg_tv = (TextView) view.findViewById(R.id.chat_item_sysmsg_text);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_item_sysmsg;
	}

	@Override
	public int getViewType() {
		return ChatMessageType.Message_System;
	}

	@Override
	public void onShow(Context context, IMMessage message) {
		showCommonMsg(message);
		MsgContent content = parseMsgContent(message);
		// A null parse result and a parsed content with null text are treated alike, so the row
		// falls back to the message's raw content string.
		String text = content != null ? content.text : null;
		chatting_sysmsg_tv.setText(text != null ? text : message.getContent());
	}
}
