/*
 * Turns a tap on a challenger's avatar into a profile lookup: the short profile in the view's tag
 * supplies the user id, and the full profile from the reply is handed to FlowController as a
 * non-self detail page.
 */
package com.evranor.icebreaker.view.arena;

import android.view.View;

import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.SimpleUserProfileData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;

/**
 * 挑战者头像点击: tag是挑战者资料, 取完整资料后打开资料页.
 */
public class AvatarClickListener implements View.OnClickListener {
	private ArenaDetailActivity activity;

	public AvatarClickListener(ArenaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!(v.getTag() instanceof SimpleUserProfileData)) {
			return;
		}
		SimpleUserProfileData profile = (SimpleUserProfileData) v.getTag();
		// Final so the callback below can read its parsed data; the callback's own parameter is
		// only used for the success check.
		final QueryProfileAction queryProfileAction = new QueryProfileAction(profile.getUserId());
		queryProfileAction.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				// A failed lookup opens nothing and shows no message.
				if (action.isSuccess()) {
					UserProfileData data = queryProfileAction.getData(UserProfileData.class);
					ProfileDetailParam param = new ProfileDetailParam();
					param.setData(data);
					param.setIsSelf(false);
					FlowController.launchPage(activity, ActivityType.detail, param);
				}
			}
		}).enquene(activity);
	}
}
