package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarix.common.util.ImageLoaderUtils;

/**
 * Base for outgoing message rows: the time label and my own avatar, then the subclass's content.
 */
public abstract class SendViewHolder extends ChatViewHolder {

	public ImageView chatting_avatar;

	protected abstract void initChatView(View parent);

	/**
	 * The shared views are bound before the subclass hook.
	 */
	@Override
	protected void initView(View parent) {
		super.initView(parent);
		chatting_avatar = (ImageView) parent.findViewById(R.id.chatting_avatar);
		initChatView(parent);
	}

	/**
	 * Shows the time label and, when the layout has one, my avatar.
	 */
	public void showCommonMsg(Context context, MsgContent content, IMMessage message) {
		showTime(message);
		UserProfileData me = ModelManager.getMemoryModel().getUserProfile();
		if (chatting_avatar != null && me != null && !TextUtils.isEmpty(me.getAvatar())
				&& !me.getAvatar().equals(chatting_avatar.getTag())) {
			chatting_avatar.setTag(me.getAvatar());
			int width = (int) context.getResources().getDimension(R.dimen.chatting_item_avatar_width);
			int height = (int) context.getResources().getDimension(R.dimen.chatting_item_avatar_height);
			ImageLoaderUtils.displayThumbnail(chatting_avatar, me.getAvatar(), width, height, 0,
					ImageLoaderUtils.ImageShape.circle);
		}
	}
}
