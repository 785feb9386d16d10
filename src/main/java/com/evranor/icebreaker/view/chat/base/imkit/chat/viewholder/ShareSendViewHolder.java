/*
 * Send-side share holder whose methods have empty bodies: it reports 0 for both the layout id and
 * the view type, binds no views and shows nothing.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ShareSendViewHolder extends SendViewHolder{

	@Override
	protected void initChatView(View parent) {

	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public void onShow(Context context, IMMessage message) {

	}
}
