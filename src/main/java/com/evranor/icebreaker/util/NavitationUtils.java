/*
 * Static shortcuts that hand a page type and a parameter object to FlowController.launchPage.
 */
package com.evranor.icebreaker.util;

import android.content.Context;

import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.MoreFriendParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.base.ActivityType;

/**
 * 速配页的跳转
 */
public class NavitationUtils {

	/**
	 * 好友列表, type为列表类型(如"all")
	 */
	public static void openHuntFriendsListPage(Context context, String type) {
		FlowController.launchPage(context, ActivityType.more_friend, new MoreFriendParam(type));
	}

	/**
	 * 能量区: 免费领取能量/钻石
	 */
	public static void openEnergyArea(Context context) {
		// This page gets no parameter object.
		FlowController.launchPage(context, ActivityType.free_award, null);
	}

	/**
	 * 与用户单聊, userId为9位用户id; 会话id格式为"邀请者openId:被邀请者openId", asInviter为true时自己是邀请者
	 */
	public static void openChatActivity(Context context, String userId, boolean asInviter) {
		// Prefixes "10" without zero-padding, so userId must already have nine digits to match the
		// openId form UserUtil.buildOpenId produces.
		String toOpenId = "10" + userId;
		String myOpenId = String.valueOf(ModelManager.getMemoryModel().getMyOpenId());
		ChatParam param = new ChatParam();
		param.setToUserId(toOpenId);
		// The inviter's openId comes first: asInviter true gives myOpenId + ":" + toOpenId, false
		// reverses the pair.
		param.setConversationId(asInviter ? myOpenId + ":" + toOpenId : toOpenId + ":" + myOpenId);
		FlowController.launchPage(context, ActivityType.single_chat, param);
	}
}
