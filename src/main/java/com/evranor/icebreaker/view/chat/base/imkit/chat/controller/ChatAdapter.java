/*
 * Keeps the chat rows as IMMessage objects in the inherited mList and offers ways to append
 * messages, prepend them, or remove one by uuid or by object identity. Each of these changes ends
 * with notifyDataSetChanged. Before a row is bound, it is given the time gap between its message
 * and the message in the row above.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.controller;

import android.content.Context;

import com.evranor.icebreaker.view.chat.base.imkit.base.ListAdapter;
import com.evranor.icebreaker.view.chat.base.imkit.base.ViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 聊天界面的适配器
 */
public class ChatAdapter extends ListAdapter {
	public ChatAdapter(Context context) {
		super(context);
	}

	/**
	 * A message matches when its uuid is the same reference, which also covers both being null, or
	 * an equal string. Only the first match is removed, and the list is refreshed even when
	 * nothing matched.
	 */
	public void removeChatMessage(String msgUUID) {
		for (int i = 0; i < mList.size(); i++) {
			IMMessage message = (IMMessage) mList.get(i);
			if (message.getUuid() == msgUUID
					|| (msgUUID != null && msgUUID.equals(message.getUuid()))) {
				mList.remove(message);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Matching is by object identity, not by uuid, so a different IMMessage instance with the same
	 * uuid stays in the list.
	 */
	public void removeChatMessage(IMMessage chatMessage) {
		for (int i = 0; i < mList.size(); i++) {
			if (chatMessage == mList.get(i)) {
				mList.remove(chatMessage);
			}
		}
		notifyDataSetChanged();
	}

	public void addChatMessage(IMMessage chatMessage) {
		mList.add(chatMessage);
		notifyDataSetChanged();
	}

	public void addChatMessage(List<IMMessage> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * The whole batch goes in at index 0 and keeps its own order, so [c,d] with [a,b] added at the
	 * front becomes [a,b,c,d].
	 */
	public void addChatMessageFront(List<IMMessage> list) {
		mList.addAll(0, list);
		notifyDataSetChanged();
	}

	public void updateChatMessage(List<IMMessage> list) {
		super.notifyDataSetChanged(list, "");
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the messages' getTime values, not their positions.
		return ((IMMessage) mList.get(position)).getTime();
	}

	@Override
	protected String getDomainCategory() {
		return null;
	}

	@Override
	protected void onBindView(ViewHolder viewHolder, IMMessage item,
			int position) {
		// Each row gets its time difference from the row above, so the result depends on list
		// order. Position 0 has no row above it and gets -1. For example, 61000 below 1000 gives
		// 60000.
		if (position == 0) {
			viewHolder.setTimeDifference(-1);
		} else {
			long difference = item.getTime()
					- ((IMMessage) getItem(position - 1)).getTime();
			viewHolder.setTimeDifference(difference);
		}
		super.onBindView(viewHolder, item, position);
	}
}
